/*
 * Keeps one interstitial ad for the whole process and routes each show request to a callback. init
 * builds the ad and attaches a listener that logs events, retries a failed load once and, on
 * close, calls the pending AdCloseListener and then requests the next ad. showInterstitialAd
 * either shows a loaded ad and keeps the listener until the close event, or calls the listener at
 * once. Every public method null-checks the ad, so calls made before init fall through to the
 * listener instead of throwing.
 */
package com.example.addonsforminecraft;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mods.addonstbndollar.R;

/**
 * Process-wide holder for one interstitial ad plus the listener to call when it closes.
 */
public class AdsHelp {
    PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Holds a value only while a shown ad is on screen; onAdClosed in the listener set by init
     * reads it and then clears it.
     */
    public AdCloseListener adCloseListener;
    private static AdsHelp instance;
    public UnifiedNativeAd nativeAd;
    public boolean isReloaded = false;

    private AdsHelp(){
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static AdsHelp getInstance(){
        if(instance == null){
            instance = new AdsHelp();
        }
        return instance;
    }

    /**
     * Must run before showInterstitialAd can show anything. Until then the ad is null, so callers'
     * listeners fire at once.
     */
    public void init(Context context){
        // Starts the Mobile Ads SDK before the first ad object is built and loaded.
        MobileAds.initialize(context);

        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        mPublisherInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClicked(){
                // Code to be executed when the user clicks on an ad.
                Log.e("ADMOB","onAdClicked");
            }
            @Override
            public void onAdLeftApplication(){
                // Code to be executed when the user has left the app.
                Log.e("ADMOB","onAdLeftApplication");
            }
            @Override
            public void onAdLoaded(){
                // Code to be executed when an ad finishes loading.
                Log.e("ADMOB","onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that covers the screen.
                Log.e("ADMOB","onAdOpened");
            }

            // isReloaded is never reset, so the retry happens once for the instance's whole
            // lifetime, not once per load.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("ADMOB","onAdFailedToLoad: "+ errorCode);
                // retry loading only once
                if(!isReloaded){
                    isReloaded = true;
                    loadInterstitialAd();
                }

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.e("ADMOB","onAdClosed");
                // The next ad is preloaded only when a listener was set. The listener is cleared
                // after use, so the singleton keeps no closed screen.
                if(adCloseListener != null){
                    // The next load is requested right after the callback, so that a later
                    // showInterstitialAd can find a loaded ad.
                    adCloseListener.onAdClosed();
                    loadInterstitialAd();
                    adCloseListener = null;
                }
            }
        });
        // The first load starts at once. Until onAdLoaded, canShowInterstitialAd is false and
        // showInterstitialAd goes straight to the listener.
        loadInterstitialAd();

    }

    public void loadInterstitialAd(){
        if(mPublisherInterstitialAd != null){
            // Skips the request while one is loading or already loaded, so repeated calls do not
            // stack requests.
            if(!mPublisherInterstitialAd.isLoading() && !mPublisherInterstitialAd.isLoaded()){
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                mPublisherInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * With no loaded ad, the listener is called synchronously, so listener must not be null.
     */
    public void showInterstitialAd(AdCloseListener listener){
        // For example, right after init and before the ad finishes loading, this is false, so the
        // caller continues at once without an ad.
        if(canShowInterstitialAd()){
            // Stored before show, because the close event arrives later on the listener that init
            // attached.
            adCloseListener = listener;
            mPublisherInterstitialAd.show();
        }else{
            listener.onAdClosed();
        }
    }

    public boolean canShowInterstitialAd(){
        // True only after init and a completed load; before init it returns false instead of
        // throwing.
        return mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded();
    }
}
