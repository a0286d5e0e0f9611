package base;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class BaseRequest
        extends MainCoroutineDispatcher
        implements Delay
{
    /**
     * The marker argument is ignored, so both constructors behave the same.
     */
    public BaseRequest(DefaultConstructorMarker marker) {}
    
    public BaseRequest() {}
}
