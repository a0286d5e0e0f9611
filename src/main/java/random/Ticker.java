/*
 * Abstract source of int values with a serializable DEFAULT instance. DEFAULT forwards each tick
 * to delegate, which draws from kotlin.random.Random.Default.
 */
package random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class Ticker {

    public static final DefaultTicker DEFAULT = new DefaultTicker(null);

    // Platform implementation that the default instance forwards to.
    public static final Ticker delegate = new Ticker() {
        @Override
        public int tick() {
            return kotlin.random.Random.Default.nextInt();
        }
    };

    public abstract int tick();

    public static final class DefaultTicker extends Ticker implements Serializable {
        /**
         * The marker argument is ignored; DEFAULT passes null.
         */
        public DefaultTicker(DefaultConstructorMarker marker) {
        }

        @Override
        public int tick() {
            return Ticker.delegate.tick();
        }
    }
}
