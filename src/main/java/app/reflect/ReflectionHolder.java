/*
 * Holds the single ReflectionFactory chosen when the class loads, and builds the ClassReference
 * owners that CallableBase.getOwnerClass returns.
 */
package app.reflect;

import java.util.Objects;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class ReflectionHolder {

    public static final ReflectionFactory factory;

    public static final KClass[] EMPTY_ARRAY = new KClass[0];

    public static KClass createClassRef(Class owner) {
        // The factory is only checked for null; the reference is built directly from the owner
        // class.
        Objects.requireNonNull(factory);
        return new ClassReference(owner);
    }

/**
 * Uses the full reflection factory when it is on the class path, else the built-in one.
 */
    static {
        ReflectionFactory localFactory = null;
        try {
            // Looked up by name, so the implementation class need not be present. Any of the
            // failures caught below leaves localFactory null, and the built-in factory is used.
            localFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException
                        | ClassNotFoundException
                        | InstantiationException
                        | IllegalAccessException ignored) { }
        if (localFactory == null) {
        	localFactory = new ReflectionFactory(); 
        }
        factory = localFactory;
    }
}
