package base;

import d.k_2;

import o9.k0_2;
import o9.r_2;

public abstract class BaseRequest
        extends k0_2
        implements r_2
{
    /**
     * The context argument is ignored, so both constructors behave the same.
     */
    public BaseRequest(k_2 context) {}
    
    public BaseRequest() {}
}
