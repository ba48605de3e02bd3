/*
 * Pairs an interstitial response with the load callback's context, so that show can start
 * AdActivity from that context.
 */
package com.adivery.sdk;

import com.adivery.sdk.networks.adivery.AdActivity;

public class InterstitialLoadedAd implements AdiveryLoadedAd {
    public final AdResponse response;
    public final InterstitialLoadCallback loadCallback;

    public InterstitialLoadedAd(InterstitialLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void show() {
        // AdActivity.start adds FLAG_ACTIVITY_NEW_TASK, so this context does not have to be an
        // Activity.
        AdActivity.start(loadCallback.context, response);
    }
}
