package app.reflect;

import java.util.Objects;

import o9.o_2;

import r9.f_2$a;

public class BoundFieldAccessor extends PropertyBase implements g9.a_2 {

    public BoundFieldAccessor(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object a() {
        // This object must also be an f_2$a. Otherwise the cast throws ClassCastException.
        Object fieldRef = ((f_2$a) this).f;
        return o_2.d(fieldRef); 
    }

    @Override
    public l9.a_2 computeReflection() {
        Objects.requireNonNull(ReflectionHolder.factory);
        // Returning this makes PropertyBase.toString use its fixed text.
        return this;
    }
}
