/*
 * Reports a location lookup's outcome as a success flag plus the location.
 */
package app.lanvomex;

import android.location.Location;

public interface LocationCallback {
    void onLocationResult(boolean ok, Location location);
}
