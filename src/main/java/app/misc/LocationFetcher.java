package app.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.t_2;
import com.google.android.gms.common.api.internal.w_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;

import app.lanvomex.LocationCallback;
import f5.x_2;

import java.util.concurrent.Executor;

import o4.n40;

/**
 * Its own onLocationResult does nothing. Results go to the callback passed to requestLocation().
 */
public class LocationFetcher implements LocationCallback
{
    @Override
    public void onLocationResult( boolean isInternalLocation, Location location )
    {
    }


    /**
     * Precondition: the caller must already hold location permission.
     */
    @SuppressLint( "MissingPermission" )
    // Location permissions need to be checked before this code
    public void requestLocation( Activity activity, LocationCallback callback )
    {
        Api<Api.ApiOptions.NoOptions> locationApi = y4.c_2.a;
        y4.a_2 locationClient = new y4.a_2( activity );

        // Ask the fused location client for the last known location.
        d4.h_2.a_2 taskBuilder = new d4.h_2.a_2<>( null );
        taskBuilder.a = new o1.p_2( locationClient );
        d4.q_2 lastLocationCall = new d4.q_2( taskBuilder, null, true );
        f5.j_2 completionSource = new f5.j_2<>();
        GoogleApiManager apiManager = locationClient.j;
        e6.e_2 exceptionMapper = locationClient.i;
        w_2 apiCall = new w_2<>( 0, lastLocationCall, completionSource, exceptionMapper );
        Handler handler = apiManager.o;
        // The last-location call is handed to the API manager's handler, and its outcome arrives
        // through completionSource's task.
        handler.sendMessage( handler.obtainMessage( 4, new d4.k_2( apiCall, apiManager.j.get(), locationClient ) ) );
        x_2 locationTask = completionSource.a;

        f5.f_2 successListener = new f5.f_2()
        {
            @Override
            public void c( Object result )
            {
                Location location = (Location) result;
                if( location == null )
                {
                    // No cached location: request a single high-accuracy update instead.
                    LastLocationCallback updateListener = new LastLocationCallback(
                            LocationFetcher.this,
                            callback
                    );
                    LocationRequest locationRequest = new LocationRequest();
                    // Priority 100 is the high-accuracy priority the comment above refers to.
                    locationRequest.e = 100;
                    LocationRequest.v0( 0L );
                    locationRequest.f = 0L;
                    if( !locationRequest.h )
                    {
                        // 0L / 6.0 is 0, so g ends up zero on both branches and is set to 0 again
                        // below.
                        locationRequest.g = (long) ( 0L / 6.0 );
                    }
                    LocationRequest.v0( 0L );
                    locationRequest.h = true;
                    locationRequest.g = 0L;
                    locationRequest.j = 1;

                    Api<Api.ApiOptions.NoOptions> updatesApi = y4.c_2.a;
                    y4.a_2 updatesClient = new y4.a_2( activity );
                    // Updates are delivered on the looper of the thread running this success
                    // callback. If that thread has none, the precondition check throws with the
                    // message shown.
                    Looper looper = Looper.myLooper();
                    v4.r_2 internalRequest = new v4.r_2( locationRequest, v4.r_2.p, null, false, false, false, null, false,
                            false, null, Long.MAX_VALUE );
                    if( looper == null )
                    {
                        Preconditions.k( Looper.myLooper() != null,
                                "Can't create handler inside thread that has not called Looper.prepare()" );
                        looper = Looper.myLooper();
                    }
                    String listenerType = y4.b_2.class.getSimpleName();
                    Preconditions.checkNotNull( updateListener, "Listener must not be null" );
                    Preconditions.checkNotNull( looper, "Looper must not be null" );
                    Preconditions.checkNotNull( listenerType, "Listener type must not be null" );
                    // The holder binds the listener to that looper. Its key is what
                    // unregisterMethod uses to remove the listener later.
                    ListenerHolder listenerHolder = new ListenerHolder<>( looper, updateListener, listenerType );
                    y4.e_2 unregisterFunction = new y4.e_2( updatesClient, listenerHolder );
                    n40 registerFunction = new n40( updatesClient, unregisterFunction, updateListener, null,
                            internalRequest, listenerHolder );

                    com.google.android.gms.common.api.internal.g_2 registration =
                            new com.google.android.gms.common.api.internal.g_2<>( null );
                    registration.a = registerFunction;
                    registration.b = unregisterFunction;
                    registration.c = listenerHolder;
                    Preconditions.b( true, "Must set register function" );
                    Preconditions.b( registration.b != null, "Must set unregister function" );
                    Preconditions.b( registration.c != null, "Must set holder" );
                    ListenerHolder.ListenerKey listenerKey = registration.c.c;
                    Preconditions.checkNotNull( listenerKey, "Key must not be null" );
                    ListenerHolder holder = registration.c;
                    d4.n_2 registerMethod = new d4.n_2( registration, holder, null, true );
                    com.google.android.gms.common.api.internal.q_2 unregisterMethod =
                            new com.google.android.gms.common.api.internal.q_2( registration, listenerKey );
                    Runnable cleanup = d4.m_2.e;
                    Preconditions.checkNotNull( holder.c, "Listener has already been released." );
                    Preconditions.checkNotNull( listenerKey, "Listener has already been released." );

                    GoogleApiManager updatesManager = updatesClient.j;
                    f5.j_2<Void> registrationSource = new f5.j_2<>();
                    t_2 registerCall = new t_2( new d4.l_2( registerMethod, unregisterMethod, cleanup ), registrationSource );
                    Handler updatesHandler = updatesManager.o;
                    // The registration is posted to the updates client's manager handler, and its
                    // outcome goes to registrationSource.
                    updatesHandler.sendMessage( updatesHandler.obtainMessage( 8,
                            new d4.k_2( registerCall, updatesManager.j.get(), updatesClient ) ) );
                }
                else
                {
                    // Every path in this method passes true as the first argument.
                    callback.onLocationResult(
                            true,
                            location
                    );
                }
            }
        };
        Executor executor = f5.k_2.a;
        locationTask.i( executor, successListener );
        // On failure, the callback gets a null location, the same as when no location is
        // available.
        locationTask.g(
                executor,
                new f5.e_2() {
                    @Override
                    public void e( Exception e )
                    {
                        callback.onLocationResult(true, null );
                    }
                }
        );
    }
}
