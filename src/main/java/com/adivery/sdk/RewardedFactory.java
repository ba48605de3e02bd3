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
        final MediaPreloader preloader = network.manager.getMediaPreloader();
        AdResponse.load(context, adObject, callback, preloader,
                new RewardedLoadCallback(this, callback, context));
    }
}
