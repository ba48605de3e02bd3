package com.adivery.sdk;

import com.adivery.sdk.networks.adivery.AdActivity;

public class InterstitialAd2 implements AdiveryLoadedAd {
    public final AdResponse response;
    public final InterstitialLoadCallback loadCallback;

    public InterstitialAd2(InterstitialLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void show() {
        AdActivity.start(loadCallback.context, response);
    }
}
