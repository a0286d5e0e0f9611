/*
 * Serializable base for lambdas whose toString names the first generic interface the concrete
 * class implements, with the Kotlin functions package prefix removed.
 */
package app.reflect;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Objects;

public abstract class LambdaBase<R> implements Serializable { 

    /**
     * Describes the lambda by the generic interface it implements.
     */
    @Override
    public String toString() {
        Objects.requireNonNull(ReflectionHolder.factory);
        Type[] interfaces = getClass().getGenericInterfaces();
        // For example, an interface of kotlin.jvm.functions.Function1<A, B> gives "Function1<A,
        // B>" because the prefix is 21 characters long. A class with no interfaces makes the array
        // access throw.
        String description = interfaces[0].toString();
        if (description.startsWith("kotlin.jvm.functions.")) description = description.substring(21);
        return description;
    }

    /**
     * The arity argument is accepted and not kept.
     */
    public LambdaBase(int arity) {}
}
