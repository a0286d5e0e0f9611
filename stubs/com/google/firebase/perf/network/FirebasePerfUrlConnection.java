/* Stand-in for Firebase Performance's FirebasePerfUrlConnection: instrument() hands back the plain URLConnection, unmeasured. */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns the given (Http)URLConnection itself; the real one wraps it to record network metrics.
     */
    public static Object instrument(Object wrappedUrlConnection) {
        return wrappedUrlConnection;
    }
}
