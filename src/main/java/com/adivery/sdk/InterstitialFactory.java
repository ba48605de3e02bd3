/*
 * Loads interstitial ads by running AdResponse.load with the network's media preloader. A
 * successful response goes to InterstitialLoadCallback, and failures reach the callback directly.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InterstitialFactory extends InterstitialAdLoader {
    public final AdiveryNetwork network;

    public InterstitialFactory(AdiveryNetwork network) {
        this.network = network;
    }

    @Override
    public void loadAd(final Context context, final JSONObject adObject,
                                 final AdiveryInterstitialCallback callback) {
        AdResponse.load(context, adObject, callback, network.manager.getMediaPreloader(),
                new InterstitialLoadCallback(this, callback, context));
    }
}
