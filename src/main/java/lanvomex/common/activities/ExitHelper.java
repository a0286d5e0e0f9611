/*
 * Static helper with no state: prepare logs a debug line and then cancels the current toast, so it
 * is meant to run just before the exit screen opens.
 */
package lanvomex.common.activities;

import app.misc.AppLog;

/**
 * Prepares leaving a screen for the exit screen.
 */
public final class ExitHelper {

    private ExitHelper() {
    }

    /**
     * Cancels the toast still showing from the screen being left, so it does not sit over the exit
     * screen and its own toast.
     */
    public static void prepare() {
        AppLog.logDebug("ExitHelper", "Opening the exit screen");
        AppLog.cancelToast();
    }
}
