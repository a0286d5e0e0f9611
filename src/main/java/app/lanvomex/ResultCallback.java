/*
 * Reports an outcome as a success flag plus an untyped result value.
 */
package app.lanvomex;

public interface ResultCallback {
    void onResult(boolean ok, Object value);
}
