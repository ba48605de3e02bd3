/*
 * Receives a loaded banner response, which may arrive on a background thread, and posts
 * BannerLoaded to the main thread so the views are built there. It keeps the factory, for its
 * size, plus the context and callback.
 */
package com.adivery.sdk;

import android.content.Context;

public class BannerLoadCallback implements ResponseCallback<AdResponse<AdiveryBannerCallback>> {
    public final BannerFactory factory;
    public final Context context;
    public final AdiveryBannerCallback callback;

    public BannerLoadCallback(BannerFactory factory, Context context,
                              AdiveryBannerCallback callback) {
        this.factory = factory;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(AdResponse<AdiveryBannerCallback> response) {
        AdUtils.runOnMainThread(new BannerLoaded(this, response));
    }
}
