/*
 * Kotlin platform Random adapter whose getImpl returns the java.util.Random held by its Storage
 * field.
 */
package random;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {

    public final Storage storage = new Storage();

    public ThreadLocalRandomProvider() {
    }

    @Override
    public Random getImpl() {
        return this.storage.get();
    }
}
