package random;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {

    public final Storage storage = new Storage();

    public ThreadLocalRandomProvider() {
        super();
    }

    @Override
    public Random getImpl() {
        Object storedRandom = this.storage.get();
        return (Random) storedRandom;
    }
}
