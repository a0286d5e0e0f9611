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
        Class<?> antDT = getClass();
        Type[] interfaceAnt = antDT.getGenericInterfaces();
        // Only the first implemented interface is described. A subclass with no interface would
        // throw here.
        Type lambdaInterface = interfaceAnt[0];
        String classML = lambdaInterface.toString();
        // Drops the 21-character prefix, so "kotlin.jvm.functions.Function1<...>" prints as
        // "Function1<...>".
        if (classML.startsWith("kotlin.jvm.functions.")) classML = classML.substring(21);               
        return classML;
    }

    public LambdaBase(int arity) {}
}
