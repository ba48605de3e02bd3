/*
 * Pairs a rewarded response with the load callback's context, so that show can start AdActivity
 * from that context.
 */
package com.adivery.sdk;

import com.adivery.sdk.networks.adivery.AdActivity;

public class RewardedLoadedAd implements AdiveryLoadedAd {
    public final AdResponse response;
    public final RewardedLoadCallback loadCallback;

    public RewardedLoadedAd(RewardedLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void show() {
        // Parks the response in AdActivity.pending until the started activity is created and takes
        // it out.
        AdActivity.start(loadCallback.context, response);
    }
}
