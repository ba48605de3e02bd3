package com.adivery.sdk;

import com.adivery.sdk.networks.adivery.AdActivity;

public class RewardedAd2 implements AdiveryLoadedAd {
    public final AdResponse response;
    public final RewardedLoadCallback loadCallback;

    public RewardedAd2(RewardedLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void show() {
        AdActivity.start(loadCallback.context, response);
    }
}
