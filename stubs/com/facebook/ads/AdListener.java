/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
