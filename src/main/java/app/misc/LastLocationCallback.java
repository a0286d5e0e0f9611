package app.misc;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.lanvomex.LocationCallback;

public class LastLocationCallback extends y4.b_2
{
    public final LocationCallback listener;

    public LastLocationCallback( LocationFetcher fetcher, LocationCallback listener )
    {
        super();
        this.listener = listener;
    }


    @Override
    public void a( LocationResult locationResult )
    {
        Location latestLocation = null;
        // An empty result reports null. Otherwise the last entry in the list is reported as the
        // latest location.
        if( locationResult.e.size() != 0 )
        {
            latestLocation = locationResult.e.get(
                    locationResult.e.size() - 1
            );
        }

        listener.onLocationResult(true, latestLocation );
    }

}
