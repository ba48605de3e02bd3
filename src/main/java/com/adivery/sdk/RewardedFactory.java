/*
 * Loads rewarded ads by running AdResponse.load with the network's media preloader. A successful
 * response goes to RewardedLoadCallback, and failures reach the callback directly.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class RewardedFactory extends RewardedInterstitialAdapter {
    public final AdiveryNetwork network;

    public RewardedFactory(AdiveryNetwork network) {
        this.network = network;
    }

    @Override
    public void loadAd(final Context context, final JSONObject adObject,
                             final AdiveryRewardedCallback callback) {
        AdResponse.load(context, adObject, callback, network.manager.getMediaPreloader(),
                new RewardedLoadCallback(this, callback, context));
    }
}
