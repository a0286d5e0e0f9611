/*
 * Subclasses ThreadLocal so that threads never share one Random instance.
 */
package random;

import java.util.Random;

/**
 * Gives each thread its own java.util.Random, created on the thread's first get().
 */
public class Storage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
