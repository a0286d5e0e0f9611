package app.reflect;

import java.util.Objects;

public class ReflectionHolder {

    public static final ReflectFactory factory;

    public static final l9.b_2[] EMPTY_ARRAY = new l9.b_2[0];

    public static l9.b_2 createClassRef(Class owner) {
        Objects.requireNonNull(factory);
        return new ClassRef(owner);
    }

/**
 * Uses the full reflection factory when it is on the class path, else the built-in one.
 */
    static {
        ReflectFactory localFactory = null;
        try {
            // The full factory is loaded by name, so it stays optional. Any of the caught failures
            // leaves localFactory null.
            localFactory = (ReflectFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException
                        | ClassNotFoundException
                        | InstantiationException
                        | IllegalAccessException ignored) { }
        // Once class initialization completes, factory is never null.
        if (localFactory == null) {
        	localFactory = new ReflectFactory(); 
        }
        factory = localFactory;
    }
}
