/*
 * Fused-location callback that forwards the newest location of a result to the app's own
 * LocationCallback, always reporting success.
 */
package app.misc;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.lanvomex.LocationCallback;

public class LastLocationCallback extends com.google.android.gms.location.LocationCallback
{
    public final LocationCallback listener;

    public LastLocationCallback( LocationFetcher fetcher, LocationCallback listener )
    {
        this.listener = listener;
    }


    @Override
    public void onLocationResult( LocationResult locationResult )
    {
        Location latestLocation = null;
        // The list is ordered oldest to newest, so the last entry is the latest; an empty list
        // forwards null.
        if( locationResult.getLocations().size() != 0 )
        {
            latestLocation = locationResult.getLocations().get(
                    locationResult.getLocations().size() - 1
            );
        }

        listener.onLocationResult(true, latestLocation );
    }

}
