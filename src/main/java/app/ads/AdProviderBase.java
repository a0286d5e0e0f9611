/*
 * Decides whether enough time has passed to show another interstitial. The three static Dates are
 * written from outside this class: the init time before the SDK starts, and a dismiss time when an
 * interstitial closes. Every instance reads the same values. Each check falls back from its own
 * dismiss time to the init time, then both go through one shared comparison with the clock.
 */
package app.ads;

import java.util.Calendar;
import java.util.Date;

/**
 * Shared state of the ad providers: when the ad SDKs were started and when the last interstitial
 * was dismissed, with the checks of the minimum interval between two interstitials. The times are
 * static, so they are shared by every provider instance.
 */
public abstract class AdProviderBase {

    /** Set by the Application just before the ad SDK starts initialising. */
    public static Date adInitTime;

    /** When the last AdMob interstitial was dismissed; null until one has been. */
    public static Date lastInterstitialTime;

    /** When the last Audience Network interstitial was dismissed; null until one has been. */
    public static Date lastAdTime;

    /** The subclasses pass a provider number (9); nothing reads it. */
    public AdProviderBase(int providerType) {
    }

    /**
     * True when delayMillis have passed since the last AdMob interstitial was dismissed, or, before
     * any was, since the ads were initialised.
     */
    public boolean hasDelayPassed(long delayMillis) {
        // Example: an interstitial dismissed at 10:00:00 and a call asking for 30000 ms at
        // 10:00:20 gives 20000 < 30000, so false. The same call at 10:00:30 gives true.
        return elapsedSince(lastInterstitialTime != null ? lastInterstitialTime : adInitTime, delayMillis);
    }

    /**
     * True when intervalMillis have passed since the last Audience Network interstitial was
     * dismissed, or, before any was, since the ads were initialised.
     */
    public boolean isIntervalElapsed(long intervalMillis) {
        return elapsedSince(lastAdTime != null ? lastAdTime : adInitTime, intervalMillis);
    }

    private static boolean elapsedSince(Date since, long millis) {
        // With no time recorded at all there is nothing to wait for.
        if (since == null) {
            return true;
        }
        // Current epoch millis minus the recorded ones, and reaching the interval exactly counts
        // as passed. A recorded time in the future gives a negative difference, so the result is
        // false for any positive wait.
        return Calendar.getInstance().getTime().getTime() - since.getTime() >= millis;
    }
}
