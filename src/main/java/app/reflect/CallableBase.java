/*
 * Base for callable references that keep a receiver, owner class, name and signature. Apart from
 * getName, every KCallable method here forwards to a reflected form that subclasses supply through
 * computeReflection. getReflected caches that form in a transient field and treats a result
 * identical to this reference as a sign that full Kotlin reflection is absent, throwing instead of
 * recursing.
 */
package app.reflect;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVisibility;

public abstract class CallableBase implements KCallable, Serializable {

    public static class NoReceiver implements Serializable {
        /**
         * Single shared marker stored as the receiver by the no-argument constructor.
         */
        public static final NoReceiver instance = new NoReceiver();
    }

    public final Object receiver;

    /**
     * Transient, so a deserialized reference computes the reflected form again on first use.
     */
    public transient KCallable cachedReflection;

    public abstract KCallable computeReflection();

    public CallableBase() {
        this.receiver = NoReceiver.instance;

        // With owner null, getOwnerClass returns null for references built this way.
        owner = null;
        
        name = null;
        signature = null;
        isTopLevel = false; 
    }

    public CallableBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;

        this.owner = owner;

        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

/**
 * Returns the class reference of the owner, or null when there is no owner.
 */
    public KDeclarationContainer getOwnerClass() {
        if (owner == null) return null;

        // Top-level owners get a container that refuses to list members; class owners get a
        // ClassReference from ReflectionHolder.
        if (isTopLevel) {
            Objects.requireNonNull(ReflectionHolder.factory);
            return new ReflectionUnavailableContainer(owner, "");
        }
        return ReflectionHolder.createClassRef(owner);
    }

    /**
     * The reflected form, computed once and cached; throws when full reflection is not available.
     */
    public KCallable getReflected() {
        KCallable reflected = cachedReflection;
        if (reflected == null) {
            reflected = computeReflection();
            cachedReflection = reflected;
        }
        // The identity check comes after caching, so the error is thrown on every call, including
        // calls that use the cached value.
        if (reflected == this) {
            throw new KotlinReflectionNotSupportedError();
        }
        return reflected;
    }

    @Override
    public String getName() { return name; }

    /**
     * This and the overrides below all go through getReflected, so each throws when reflection is
     * unavailable.
     */
    @Override
    public List<KParameter> getParameters() { return getReflected().getParameters(); }

    @Override
    public KType getReturnType() { return getReflected().getReturnType(); }

    @Override
    public List getAnnotations() { return getReflected().getAnnotations(); }

    @Override
    public List<KTypeParameter> getTypeParameters() { return getReflected().getTypeParameters(); }

    @Override
    public Object call(Object... args) { return getReflected().call(args); }

    @Override
    public Object callBy(Map args) { return getReflected().callBy(args); }

    @Override
    public KVisibility getVisibility() { return getReflected().getVisibility(); }

    @Override
    public boolean isFinal() { return getReflected().isFinal(); }

    @Override
    public boolean isOpen() { return getReflected().isOpen(); }

    @Override
    public boolean isAbstract() { return getReflected().isAbstract(); }

    @Override
    public boolean isSuspend() { return getReflected().isSuspend(); }
    
    public final Class owner;

    public final String name;

    public final String signature;

    /**
     * Chooses the kind of container that getOwnerClass returns.
     */
    public final boolean isTopLevel;
}
