/*
 * Obtains one location for the caller, preferring the fused provider's cached last location and
 * otherwise requesting a single high-accuracy fix delivered through LastLocationCallback. Both the
 * success and the failure listener run on the main thread. The caller's callback always receives
 * ok set to true, and a null location means none was found.
 */
package app.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.lanvomex.LocationCallback;

import java.util.concurrent.Executor;

public class LocationFetcher implements LocationCallback
{
    @Override
    public void onLocationResult( boolean ok, Location location )
    {
    }


    @SuppressLint( "MissingPermission" )
    // Location permissions need to be checked before this code
    public void requestLocation( Activity activity, LocationCallback callback )
    {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient( activity );

        // Ask the fused location client for the last known location.
        Task<Location> locationTask = locationClient.getLastLocation();

        OnSuccessListener<Location> successListener = new OnSuccessListener<Location>()
        {
            @Override
            public void onSuccess( Location location )
            {
                if( location == null )
                {
                    // No cached location: request a single high-accuracy update instead.
                    LastLocationCallback updateListener = new LastLocationCallback(
                            LocationFetcher.this,
                            callback
                    );
                    // Zero intervals with one update ask for a fix as soon as possible, and the
                    // request ends after that single delivery.
                    LocationRequest locationRequest = LocationRequest.create()
                            .setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY )
                            .setInterval( 0L )
                            .setFastestInterval( 0L )
                            .setNumUpdates( 1 );

                    FusedLocationProviderClient updatesClient = LocationServices.getFusedLocationProviderClient( activity );
                    // Updates are delivered on the looper of the thread running this success
                    // callback (the main thread).
                    updatesClient.requestLocationUpdates( locationRequest, updateListener, Looper.myLooper() );
                }
                else
                {
                    // A cached location is returned directly, without starting updates.
                    callback.onLocationResult(
                            true,
                            location
                    );
                }
            }
        };
        // Both listeners use the main thread executor, so the callbacks can touch UI state.
        Executor executor = TaskExecutors.MAIN_THREAD;
        locationTask.addOnSuccessListener( executor, successListener );
        locationTask.addOnFailureListener(
                executor,
                new OnFailureListener() {
                    @Override
                    public void onFailure( Exception e )
                    {
                        // A failed lookup reports ok as true with a null location, the same as
                        // finding none.
                        callback.onLocationResult(true, null );
                    }
                }
        );
    }
}
