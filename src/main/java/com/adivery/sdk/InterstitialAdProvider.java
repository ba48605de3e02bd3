/*
 * Plugs static interstitials into the waterfall. For each network the WaterfallLoader tries,
 * createAdapter asks that network's adapter for an interstitial loader and starts a load that
 * reports to the stored callback wrapper.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InterstitialAdProvider extends WaterfallLoader {
    public final InterstitialCallbackWrapper listener;

    public InterstitialAdProvider(AdManager manager, Context context, String placementId, InterstitialCallbackWrapper callback) {
        super(manager, context, "INTERSTITIAL", placementId, callback);
        this.listener = callback;
    }

    @Override
    public PendingAd createAdapter(Context context, NetworkAdapter adapter, JSONObject params) {
        return adapter.createStaticInterstitial().load(context, params, listener);
    }
}
