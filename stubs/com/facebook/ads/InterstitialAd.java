/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. It never loads: every load reports no fill, so isAdLoaded() stays false. */
public class InterstitialAd implements Ad {

    /**
     * Context and placementId are dropped here; the SDK's InterstitialAd keeps them to request and
     * show its ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        NoFill.report(this, config.listener);
    }

    /** Shows the ad if one has loaded; returns whether it was shown (never, in the stand-in). */
    public boolean show() {
        return false;
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }

    /** The load configuration of an interstitial: the listener its load reports to. */
    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds the load configuration of an interstitial. */
    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
