package app.reflect;

import java.io.Serializable;
import java.util.Objects;

public abstract class CallableBase implements l9.a_2, Serializable {

    public static class NoReceiver implements Serializable {
        public static final NoReceiver instance = new NoReceiver();
    }

    public final Object receiver;

    /**
     * Transient, so it is dropped on serialization and stays null until something recomputes it.
     */
    public transient l9.a_2 cachedReflection;

    public abstract l9.a_2 computeReflection();

    public CallableBase() {
        // A no-argument instance gets the shared NoReceiver marker, not null, and has no owner,
        // name or signature.
        this.receiver = NoReceiver.instance;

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
    public l9.c_2 getOwnerClass() {
        if (owner == null) return null;

        // A top-level owner is wrapped with an empty module name. Any other owner gets a class
        // reference.
        if (isTopLevel) {
            Objects.requireNonNull(ReflectionHolder.factory);
            return new ReflectionUnavailableContainer(owner, "");
        }
        return ReflectionHolder.createClassRef(owner);
    }
    
    public final Class owner;

    public final String name;

    public final String signature;

    public final boolean isTopLevel;
}
