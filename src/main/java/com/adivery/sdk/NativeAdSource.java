/*
 * Native placement source for the waterfall. Each network entry loads through that adapter's
 * native loader and reports to the single wrapper passed at construction.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class NativeAdSource extends WaterfallLoader {
    public final NativeCallbackWrapper listener;

    public NativeAdSource(AdManager adManager, Context context, String placementId, NativeCallbackWrapper callback) {
        super(adManager, context, "NATIVE", placementId, callback);

        this.listener = callback;
    }

    @Override
    public PendingAd createAdapter(Context context, NetworkAdapter adapter, JSONObject adObject) {
        return adapter.createNative().load(context, adObject, listener);
    }
}
