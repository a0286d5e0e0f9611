/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

public class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    /** The stand-in reports no integration errors, so the mode changes nothing. */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
