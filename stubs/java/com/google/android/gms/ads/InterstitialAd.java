/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members AdMobAdapter calls.
 * Loads fail until MobileAds.initialize; every callback arrives later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * show() reports the ad opened, then closed.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new MobileAds.LoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
