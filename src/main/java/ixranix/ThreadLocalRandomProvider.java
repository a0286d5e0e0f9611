package ixranix;

import checks.NullChecks;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.RandomProvider;

/**
 * Each call returns the calling thread's own generator, so the result should not be passed to
 * another thread.
 */
public final class ThreadLocalRandomProvider extends RandomProvider {
    @Override
    public Random newRandom() {
        Random current = ThreadLocalRandom.current();
        NullChecks.checkExpressionNotNull(current, "current()");
        return current;
    }
}
