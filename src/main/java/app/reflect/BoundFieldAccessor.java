/*
 * Bound property reference whose invoke returns the simple class name of its receiver rather than
 * reading a field. computeReflection returns this reference itself, so CallableBase.getReflected
 * throws KotlinReflectionNotSupportedError and PropertyBase.toString prints its fallback text.
 */
package app.reflect;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KCallable;

import kotlinx.coroutines.DebugStringsKt;

public class BoundFieldAccessor extends PropertyBase implements Function0<Object> {

    public BoundFieldAccessor(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        return DebugStringsKt.getClassSimpleName(receiver);
    }

    @Override
    public KCallable computeReflection() {
        Objects.requireNonNull(ReflectionHolder.factory);
        return this;
    }
}
