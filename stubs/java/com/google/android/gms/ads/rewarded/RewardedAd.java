/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members AdMobAdapter calls.
 * Loads fail until MobileAds.initialize; every callback arrives later on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * show() reports the ad opened, the reward, then closed; showing an ad that is not loaded fails
 * to show.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        MobileAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        }, new MobileAds.LoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean wasLoaded = loaded;
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (!wasLoaded) {
                    callback.onRewardedAdFailedToShow(new AdError(2, "The ad is not loaded."));
                    return;
                }
                callback.onRewardedAdOpened();
                // Always type reward and amount 1; the real SDK takes the reward from the ad
                // unit's settings.
                callback.onUserEarnedReward(new RewardItem("reward", 1));
                callback.onRewardedAdClosed();
            }
        });
    }
}
