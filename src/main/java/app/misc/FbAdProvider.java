/*
 * Supplies ads from the com.facebook.ads SDK through AdProviderBase. getView builds and loads a
 * banner with a height of 50, while detach and attach drive the interstitial. detach destroys any
 * current interstitial and starts loading a fresh one. attach shows it only when it is loaded, not
 * invalidated, and isIntervalElapsed(90000L) allows it. Dismissing an interstitial sets
 * AdProviderBase.lastAdTime and calls detach again. Until detach has run once, attach does
 * nothing.
 */
package app.misc;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads.AdProviderBase;
import app.core.Constants;
import app.core.LanvomexApp;
import app.lanvomex.DetachableView;
import app.widget.BaseActivity;

import java.util.Calendar;

public class FbAdProvider
        extends AdProviderBase
        implements DetachableView
{
    /**
     * Null until the first detach call, and replaced on every later detach.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    
    public FbAdProvider(Context context)
    {
        super(9);
        this.context = context;
    }
    
    public AdView bannerView;
    public Context context;
    
    @Override
    public View getView()
    {
        // The banner listener only logs: errors go to LanvomexApp.logEvent and the other events go
        // to the debug log. It changes no state.
        AdListener adListener = new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                LanvomexApp.logEvent("Error: " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
            
            @Override
            public void onAdLoaded(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Banner ad is loaded!");
            }
            
            @Override
            public void onAdClicked(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Banner ad is clicked!");
            }
            
            @Override
            public void onLoggingImpression(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Banner ad impression is Logged!");
            }
        };
        
        // Each call creates and starts loading a new AdView and replaces bannerView with it.
        bannerView = new AdView(context, Constants.appName, AdSize.BANNER_HEIGHT_50);
        bannerView.loadAd(this.bannerView.buildLoadAdConfig().withAdListener(adListener).build());
        return this.bannerView;
    }
    
    @Override
    public void attach()
    {
        // Returns without showing when detach has not run yet, the ad is still loading, or the SDK
        // has marked it invalidated.
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            return;
        }
        // Only shows the interstitial once the minimum interval has passed
        if (isIntervalElapsed(90000L))
        {
            interstitialAd.show();
            // The shared counter in BaseActivity is reset only after an ad is actually shown.
            BaseActivity.interstitialCount = 0;
        }
    }
    
    @Override
    public void detach()
    {
        // Every call destroys the previous ad, replaces both the ad and its listener and starts a
        // new load. Dismissal calls detach() again, so the next ad begins loading as soon as one
        // closes.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, Constants.appId);
        interstitialListener = new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                AppLog.logError("FbAdProvider", "Interstitial ad displayed.");
            }
            
            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                AppLog.logError("FbAdProvider", "Interstitial ad dismissed.");
                // lastAdTime is shared through AdProviderBase and is set when the ad is closed,
                // not when it is displayed.
                AdProviderBase.lastAdTime = Calendar.getInstance().getTime();
                detach();
            }
            
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // A failed load is only logged; no new load starts until detach is called again.
                AppLog.logError("FbAdProvider", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }
            
            @Override
            public void onAdLoaded(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Interstitial ad is loaded and ready to be displayed!");
            }
            
            @Override
            public void onAdClicked(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Interstitial ad clicked!");
            }
            
            @Override
            public void onLoggingImpression(Ad ad)
            {
                AppLog.logDebug("FbAdProvider", "Interstitial ad impression Logged!");
            }
        };
        
        // The listener is passed in with this ad's load config, so it receives events for this ad
        // only.
        interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialListener).build());
    }
}
