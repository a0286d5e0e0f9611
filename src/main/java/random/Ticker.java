package random;

import d.k_2;

import java.io.Serializable;

public abstract class Ticker {

    /**
     * DEFAULT reads delegate at each tick, so creating it before delegate is assigned works; its
     * marker argument is ignored.
     */
    public static final DefaultTicker DEFAULT = new DefaultTicker(null);

    // Platform implementation that the default instance forwards to.
    public static final Ticker delegate = d9.b_2.a.b();

    public abstract int tick();

    public static final class DefaultTicker extends Ticker implements Serializable {
        public DefaultTicker(k_2 marker) {
        }

        @Override
        public int tick() {
            return Ticker.delegate.tick();
        }
    }
}
