/*
 * Wraps a banner network load in a PendingAd. load returns a PendingAd whose listener starts
 * loadAd only when onReady is called, and the wrapping callback forwards events only while
 * pendingAd.isReady() is true. Load failures go to pendingAd.fail instead of the caller's
 * callback. A loaded view reaches the caller before pendingAd.show() is called.
 */
package com.adivery.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public abstract class BannerAdLoader extends BaseAdLoader<AdiveryBannerCallback> {
    public PendingAd load(final Context context, final JSONObject config, final AdiveryBannerCallback callback) {
        return new PendingAd(new PendingAd.Listener() {
            @Override
            public void onReady(final PendingAd pendingAd) {
                loadAd(context, config, new AdiveryBannerCallback() {
                    @Override
                    public void onAdClicked() {
                        if (pendingAd.isReady()) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int error) {
                        // A failure that arrives after the PendingAd stops being ready is dropped.
                        if (pendingAd.isReady()) {
                            pendingAd.fail(error);
                        }
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        if (pendingAd.isReady()) {
                            callback.onAdLoaded(view);
                            pendingAd.show();
                        }
                    }

                    @Override
                    public void onAdShowFailed(int error) {
                        if (pendingAd.isReady()) {
                            callback.onAdShowFailed(error);
                        }
                    }
                });
            }
        });
    }
}
