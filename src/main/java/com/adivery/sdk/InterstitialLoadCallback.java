/*
 * Wraps a loaded interstitial response as an InterstitialLoadedAd and passes it to the app
 * callback. Only the callback and context are kept, not the factory.
 */
package com.adivery.sdk;

import android.content.Context;

public class InterstitialLoadCallback implements ResponseCallback<AdResponse<AdiveryInterstitialCallback>> {
    public final AdiveryInterstitialCallback callback;
    public final Context context;

    public InterstitialLoadCallback(InterstitialFactory factory, AdiveryInterstitialCallback callback,
                                    Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(AdResponse<AdiveryInterstitialCallback> response) {
        callback.onAdLoaded(new InterstitialLoadedAd(this, response));
    }
}
