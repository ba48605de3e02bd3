/*
 * Wraps a subclass's loadAd in a PendingAd. load returns the PendingAd at once, and its listener's
 * onReady calls loadAd with a callback that relays each event to the caller's callback only while
 * pendingAd.isReady() holds. When the ad loads, the caller gets onAdLoaded and then
 * pendingAd.show() is called. A load failure goes to pendingAd.fail instead of the caller's
 * callback. Events that arrive after isReady turns false are dropped.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Rewarded loader whose network load is deferred until the returned PendingAd calls onReady,
 * rather than starting when load is called.
 */
public abstract class RewardedInterstitialAdapter extends BaseAdLoader<AdiveryRewardedCallback> {

    public PendingAd load(final Context context, final JSONObject params, final AdiveryRewardedCallback callback) {
        final PendingAd pendingAd = new PendingAd(new PendingAd.Listener() {
            @Override
            public void onReady(final PendingAd pendingAd) {
                // loadAd is the subclass's network request, such as AdColonyRewardedAdapter's zone
                // request. Each onReady call starts a new one.
                RewardedInterstitialAdapter.this.loadAd(context, params, new AdiveryRewardedCallback() {
                    @Override
                    public void onAdLoaded(AdiveryLoadedAd ad) {
                        if (pendingAd.isReady()) {
                            callback.onAdLoaded(ad);
                            // The caller receives the loaded ad before pendingAd.show() runs.
                            pendingAd.show();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode) {
                        if (pendingAd.isReady()) {
                            // The error code reaches the caller only through PendingAd.
                            pendingAd.fail(errorCode);
                        }
                    }

                    @Override
                    public void onAdShown() {
                        if (pendingAd.isReady()) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onAdShowFailed(int errorCode) {
                        if (pendingAd.isReady()) {
                            callback.onAdShowFailed(errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (pendingAd.isReady()) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdRewarded() {
                        if (pendingAd.isReady()) {
                            callback.onAdRewarded();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (pendingAd.isReady()) {
                            callback.onAdClosed();
                        }
                    }
                });
            }
        });
        return pendingAd;
    }

}
