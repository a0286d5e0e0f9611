package random;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {

    public final Storage storage = new Storage();

    public ThreadLocalRandomProvider() {
        super();
    }

    @Override
    public Random getRandom() {
        // The cast throws ClassCastException if storage yields anything but a Random.
        Object storedRandom = this.storage.get();
        return (Random) storedRandom;
    }
}
