/*
 * Stand-in for the Meta Audience Network ads SDK (com.facebook.ads): see Ad.java.
 */
package com.facebook.ads;

/** An error reported to an ad listener; the stand-in only ever reports NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
