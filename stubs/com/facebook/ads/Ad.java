/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads, "audience-network-sdk"): the served
 * version lacks buildLoadAdConfig(). This stand-in loads nothing: every load reports no fill
 * (AdError.NO_FILL) through the listener it is given.
 */
package com.facebook.ads;

/** An ad of the stand-in Audience Network SDK. */
public interface Ad {
}
