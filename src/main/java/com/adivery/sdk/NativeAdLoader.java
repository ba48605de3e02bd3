/*
 * Wraps a native network load in a PendingAd. loadAd starts only when the PendingAd calls onReady,
 * and each event reaches the caller only while pendingAd.isReady() is true. Load failures go to
 * pendingAd.fail instead of the caller. A loaded native ad is handed to the caller first, and then
 * pendingAd.show() is called.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public abstract class NativeAdLoader extends BaseAdLoader<AdiveryNativeCallback> {
    public PendingAd load(final Context context, final JSONObject config, final AdiveryNativeCallback callback) {
        return new PendingAd(new PendingAd.Listener() {
            @Override
            public void onReady(final PendingAd pendingAd) {
                loadAd(context, config, new AdiveryNativeCallback() {
                    @Override
                    public void onAdClicked() {
                        if (pendingAd.isReady()) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int error) {
                        if (pendingAd.isReady()) {
                            pendingAd.fail(error);
                        }
                    }

                    @Override
                    public void onAdLoaded(AdiveryNativeAd nativeAd) {
                        // A result that arrives after the PendingAd stops being ready is dropped,
                        // so the caller never receives an ad for a settled request.
                        if (pendingAd.isReady()) {
                            callback.onAdLoaded(nativeAd);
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
