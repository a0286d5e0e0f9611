/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

/** Banner sizes; the stand-in shows no banner, so a size is only passed along. */
public class AdSize {
    /** The full width of the parent, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
