/*
 * Serves AdMob ads using settings read once from the ads_config.properties asset into static
 * fields. getView builds a smart banner, starts loading it, and hides it when no network is
 * connected. detach creates and preloads an interstitial, and a later attach shows it if it has
 * loaded and the configured delay has passed. buildAdRequest picks a test or normal request from
 * the show_test_ads setting. Closing an interstitial records the time and preloads the next one.
 */
package app.misc;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

import app.ads.AdProviderBase;
import app.lanvomex.DetachableView;

public class AdMobWrapper extends AdProviderBase implements DetachableView
{

    /**
     * Only set when show_test_ads is true; otherwise it stays empty.
     */
    public static String testDeviceId = "";

    public static String interstitialAdUid = "";
    public static String bannerAdUid = "";

    /**
     * Raw show_test_ads value; only "true" or "false" in any case make buildAdRequest build a new
     * request.
     */
    public static String showTestAds;
    public static Properties configProperties;
    /**
     * Shared by all instances; holds the last request built.
     */
    public static AdRequest adRequest;
    /**
     * Parsed from interstitial_ad_timedelay and passed to hasDelayPassed before each interstitial
     * is shown.
     */
    public static long interstitialDelay;

    public Context context;
    public InterstitialAd interstitialAd;
    public AdView bannerView;

    public AdMobWrapper(
            Context context
    )
    {
        super( 9 );
        this.context = context;
        // The config lives in static fields, so only the first instance in the process reads the
        // asset.
        if( configProperties == null )
        {
            loadConfig( context );
        }
    }

    @Override
    public View getView()
    {
        // An empty banner id means the config has not been read yet, so it is loaded on demand.
        if( bannerAdUid.length() == 0 )
        {
            loadConfig( context );
        }
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        bannerView = new AdView(context);
        bannerView.setAdSize( AdSize.SMART_BANNER );

        bannerView.setAdUnitId(
                bannerAdUid
        );

        bannerView.setAdListener( new BannerAdListener(this) );

        adRequest = buildAdRequest();
        bannerView.loadAd( adRequest );

        // The ad is requested even while offline; the view is only hidden with GONE, so it takes
        // no layout space.
        if( isNetworkConnected( context ) )
        {
            bannerView.setVisibility( View.VISIBLE );
        }
        else
        {
            bannerView.setVisibility( View.GONE );
        }
        return bannerView;
    }

    @Override
    public void attach()
    {
        // Relies on detach() having created interstitialAd.
        if( isNetworkConnected( context ) )
        {
            // Show the interstitial only when it has loaded and the delay since the last one has passed.
            if (interstitialAd.isLoaded() &&
                    hasDelayPassed(interstitialDelay)) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void detach()
    {
        // A fresh interstitial is made on each call, replacing any earlier one that attach would
        // otherwise show.
        interstitialAd = new InterstitialAd(
                context
        );

        interstitialAd.setAdUnitId(
                interstitialAdUid
        );

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppLog.logError("GoogleAdMobWrapper", "Interstitial ad dismissed.");
                // Stores the close time in the shared base-class field that hasDelayPassed
                // consults, then preloads the next ad so attach has one ready.
                AdProviderBase.lastInterstitialTime = Calendar.getInstance().getTime();
                interstitialAd.loadAd(
                        buildAdRequest()
                );
            }


            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                AppLog.logError("GoogleAdMobWrapper", "Interstitial ad Loaded and ready to display.");
            }

            @Override
            public void onAdOpened() {
                AppLog.logError("GoogleAdMobWrapper", "Interstitial ad displayed.");
            }
        });
        interstitialAd.loadAd(buildAdRequest());
    }

    public final AdRequest buildAdRequest()
    {
        // equalsIgnoreCase accepts null, so a missing setting falls through both branches and
        // returns the previously built request, or null.
        if( "true".equalsIgnoreCase( showTestAds ) )
        {
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addTestDevice( testDeviceId );
            adRequest = adBuilder.build();
        }
        else if( "false".equalsIgnoreCase( showTestAds ) )
        {
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adRequest = adBuilder.build();
        }
        return adRequest;
    }

    /**
     * Synchronized so concurrent callers do not interleave writes to the shared static fields. An
     * IOException is printed and leaves the fields as they were. The time delay value must parse
     * as a long.
     */
    public static synchronized void loadConfig( Context context )
    {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        try
        {
            inputStream = assetManager.open(
                    "ads_config.properties"
            );

            configProperties = new Properties();
            configProperties.load( inputStream );

            inputStream.close();

            showTestAds = configProperties.getProperty( "show_test_ads" );
            if( "true".equalsIgnoreCase( showTestAds ) )
            {
                testDeviceId = configProperties.getProperty( "test_device_id" );
            }
            interstitialAdUid = configProperties.getProperty( "interstitial_ad_uid" );
            interstitialDelay = Long.parseLong( configProperties.getProperty( "interstitial_ad_timedelay" ) );

            bannerAdUid = configProperties.getProperty( "general_banner_uid" );
        }
        catch( IOException e )
        {
            System.err.println( "Failed to open Google Ads Configuration property file" );
            e.printStackTrace();
        }
    }

    /** Whether a network is connected; the one network check the app uses. */
    public static boolean isNetworkConnected( Context context )
    {
        final ConnectivityManager connectivityManager = ((ConnectivityManager)
                context.getSystemService( Context.CONNECTIVITY_SERVICE ));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if( networkInfo != null )
        {
            // Compares the state's enum name, so only CONNECTED counts; CONNECTING or no active
            // network gives false.
            if( networkInfo.getState().toString().equals( "CONNECTED" ) )
                return true;
        }

        return false;
    }

}
