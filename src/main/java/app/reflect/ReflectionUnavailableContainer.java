/*
 * Declaration container that wraps only a Java class. Its equality, hash and text come from that
 * class, and asking for its members always throws KotlinReflectionNotSupportedError.
 */
package app.reflect;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * This container can be used in environments without full reflection
 */
public final class ReflectionUnavailableContainer implements ClassBasedDeclarationContainer {

    public ReflectionUnavailableContainer(Class<?> jClass, String moduleName) {
        // Both arguments must be non-null, but moduleName is only checked and is not kept.
        if (jClass == null)
            throw new NullPointerException("jClass");
        if (moduleName == null)
            throw new NullPointerException("moduleName");
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJClass() { return jClass; }

    @Override
    public Collection getMembers() { throw new KotlinReflectionNotSupportedError(); }

    private final Class<?> jClass;

    @Override
    public boolean equals(Object obj) {
        // Equal only to another container of this type over an equal class; hashCode uses the same
        // class, so the two stay consistent.
        return obj instanceof ReflectionUnavailableContainer
                && Intrinsics.areEqual(jClass, ((ReflectionUnavailableContainer) obj ).jClass);
    }

    
    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
