/*
 * Requests banners for one placement through the waterfall. For each network the waterfall tries,
 * createAdapter picks a loader from the requested banner type and starts it, with every loader
 * reporting to the same wrapper.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Waterfall source for placement type "BANNER". The banner type picks which loader each network
 * creates; all of them report to the one shared wrapper.
 */
public class BannerAdSource extends WaterfallLoader {
    public final BannerType bannerType;
    /**
     * Kept with its concrete type so that loaders receive it; super gets the same object as the
     * generic callback.
     */
    public final BannerCallbackWrapper listener;

    public BannerAdSource(AdManager adManager, Context context, String placementId, BannerType bannerType, BannerCallbackWrapper callback) {
        super(adManager, context, "BANNER", placementId, callback);

        this.bannerType = bannerType;
        this.listener = callback;
    }

    @Override
    public PendingAd createAdapter(Context context, NetworkAdapter adapter, JSONObject adObject) {
        BannerAdLoader loader;
        // Any type without its own case, BANNER included, falls to createBanner.
        switch (bannerType) {
            case FLEX_BANNER:
                loader = adapter.createFlexBanner();
                break;
            case LARGE_BANNER:
                loader = adapter.createLargeBanner();
                break;
            case MEDIUM_RECTANGLE:
                loader = adapter.createMediumRectangle();
                break;
            default:
                loader = adapter.createBanner();
        }
        // Starts the load and returns the pending ad that the waterfall tracks; its outcome
        // reaches listener.
        return loader.load(context, adObject, listener);
    }
}
