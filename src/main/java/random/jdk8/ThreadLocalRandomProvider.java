/*
 * Backs Kotlin's platform Random with the calling thread's ThreadLocalRandom, fetching it on every
 * getImpl call so each thread uses its own generator.
 */
package random.jdk8;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
    @Override
    public Random getImpl() {
        Random current = ThreadLocalRandom.current();
        // Throws if current() returned null, naming that expression in the message.
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
