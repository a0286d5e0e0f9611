package app.misc;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to the banner built by AdMobWrapper.getView(); it only logs what happens to the banner.
 */
public class BannerAdListener extends AdListener
{
    public final AdMobWrapper provider;

    public BannerAdListener( AdMobWrapper provider )
    {
        this.provider = provider;
    }

    @Override
    public void onAdLoaded()
    {
        AppLog.logDebug( "GoogleAdMobWrapper", "Banner ad loaded." );
    }

    @Override
    public void onAdFailedToLoad( int errorCode )
    {
        AppLog.logError( "GoogleAdMobWrapper", "Banner ad failed to load: " + errorCode );
    }

    @Override
    public void onAdClicked()
    {
        AppLog.logDebug( "GoogleAdMobWrapper", "Banner ad clicked." );
    }
}
