/*
 * Builds the banner view on the main thread, a frame holding an AdWebView sized from the banner
 * type, and hands it to the app callback.
 */
package com.adivery.sdk;

import android.widget.FrameLayout;

public class BannerLoaded implements Runnable {
    public final AdResponse response;
    public final BannerLoadCallback loadCallback;

    public BannerLoaded(BannerLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    public void run() {
        FrameLayout adView = new FrameLayout(loadCallback.context);

        // dpToPx gives a float that is rounded to the nearest pixel, so 100.4 becomes 100 and
        // 100.5 becomes 101.
        int width = Math.round(AdUtils.dpToPx(loadCallback.factory.type.width, loadCallback.context));
        int height = Math.round(AdUtils.dpToPx(loadCallback.factory.type.height, loadCallback.context));

        // The web view gets the application context, while the frame uses the caller's context.
        AdWebView webView = new AdWebView(loadCallback.context.getApplicationContext(), response);
        adView.addView(webView, new FrameLayout.LayoutParams(width, height));
        loadCallback.callback.onAdLoaded(adView);
    }
}
