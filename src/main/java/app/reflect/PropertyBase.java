/*
 * Property references built on CallableBase. The property-only queries cast the reflected form to
 * KProperty. equals, hashCode and toString work from the owner, name, signature and receiver,
 * falling back to the reflected form only for other KProperty objects and for the text.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyBase extends CallableBase implements KProperty {

    public PropertyBase() {
    }

    public PropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        // Bit 0 of flags selects a top-level owner; for example, flags 3 gives true and flags 2
        // gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public boolean isLateinit() { return ((KProperty) getReflected()).isLateinit(); }

    @Override
    public boolean isConst() { return ((KProperty) getReflected()).isConst(); }

    @Override
    public KProperty.Getter getGetter() { return ((KProperty) getReflected()).getGetter(); }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyBase) {
            PropertyBase that = (PropertyBase) other;
            // Compares owner container, name, signature and receiver. hashCode leaves the receiver
            // out, so references that differ only by receiver share a hash, which is allowed.
            return getOwnerClass().equals(that.getOwnerClass())
                && name.equals(that.name)
                && signature.equals(that.signature)
                && Intrinsics.areEqual(receiver, that.receiver);
        }
        // Any other KProperty is compared with this reference's reflected form. It is cached as in
        // getReflected, but without the check for unavailable reflection.
        if (other instanceof KProperty) {
            KCallable reflected = cachedReflection;
            if (reflected == null) {
                reflected = computeReflection();
                cachedReflection = reflected;
            }
            return other.equals(reflected);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = getOwnerClass().hashCode();
        result = result*31 + name.hashCode();
        result = result*31 + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {        
        KCallable reflected = cachedReflection;
        if (reflected == null) {
            reflected = computeReflection();
            cachedReflection = reflected;
        }
        // When computeReflection returned this reference, prints the fallback text instead of
        // throwing.
        return reflected != this ? reflected.toString() 
            : "property " + name + " (Kotlin reflection is not available)";
    }
}
