/*
 * Wraps an interstitial network load in a PendingAd. loadAd starts only when the PendingAd calls
 * onReady, and each event reaches the caller only while pendingAd.isReady() is true. Load failures
 * go to pendingAd.fail rather than the caller, and a loaded ad is passed to the caller before
 * pendingAd.show() is called. Clicks, closes, shows and show failures pass straight through under
 * the same readiness check.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public abstract class InterstitialAdLoader extends BaseAdLoader<AdiveryInterstitialCallback> {
    public PendingAd load(final Context context, final JSONObject config, final AdiveryInterstitialCallback callback) {
        return new PendingAd(new PendingAd.Listener() {
            @Override
            public void onReady(final PendingAd pendingAd) {
                loadAd(context, config, new AdiveryInterstitialCallback() {
                    @Override
                    public void onAdClicked() {
                        if (pendingAd.isReady()) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (pendingAd.isReady()) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int error) {
                        if (pendingAd.isReady()) {
                            pendingAd.fail(error);
                        }
                    }

                    @Override
                    public void onAdLoaded(AdiveryLoadedAd ad) {
                        // Once the PendingAd is no longer ready, a late load result is dropped and
                        // never reaches the caller, and show is not called.
                        if (pendingAd.isReady()) {
                            callback.onAdLoaded(ad);
                            pendingAd.show();
                        }
                    }

                    @Override
                    public void onAdShowFailed(int error) {
                        if (pendingAd.isReady()) {
                            callback.onAdShowFailed(error);
                        }
                    }

                    @Override
                    public void onAdShown() {
                        if (pendingAd.isReady()) {
                            callback.onAdShown();
                        }
                    }
                });
            }
        });
    }
}
