/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

import android.content.Context;

/** Initialisation of the SDK: the stand-in has nothing to initialise. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
