/*
 * Logs the banner's load, failure and click events under the GoogleAdMobWrapper tag and changes
 * nothing else.
 */
package app.misc;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to the banner built by AdMobWrapper.getView(); it only logs what happens to the banner.
 */
public class BannerAdListener extends AdListener
{
    /** Built with the wrapper that owns the banner; it only logs, so the wrapper is not kept. */
    public BannerAdListener( AdMobWrapper provider )
    {
    }

    @Override
    public void onAdLoaded()
    {
        AppLog.logDebug( "GoogleAdMobWrapper", "Banner ad loaded." );
    }

    @Override
    public void onAdFailedToLoad( int errorCode )
    {
        // The error code is logged as the raw number the SDK passes, and no retry is made here.
        AppLog.logError( "GoogleAdMobWrapper", "Banner ad failed to load: " + errorCode );
    }

    @Override
    public void onAdClicked()
    {
        AppLog.logDebug( "GoogleAdMobWrapper", "Banner ad clicked." );
    }
}
