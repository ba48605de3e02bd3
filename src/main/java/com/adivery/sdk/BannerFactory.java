/*
 * Loads banner ads of one size. loadAd runs AdResponse.load with the network's media preloader and
 * passes the result to BannerLoadCallback, which builds the view. Load failures go straight to the
 * callback.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class BannerFactory extends BannerAdLoader {
    public final AdiveryNetwork network;
    public final BannerType type;

    public BannerFactory(final AdiveryNetwork network, final BannerType type) {
        this.network = network;
        this.type = type;
    }

    @Override
    public void loadAd(final Context context, final JSONObject adObject,
                           final AdiveryBannerCallback callback) {
        AdResponse.load(context, adObject, callback, network.manager.getMediaPreloader(),
                new BannerLoadCallback(this, context, callback));
    }
}
