/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members AdMobAdapter calls.
 * Loads fail until MobileAds.initialize; every callback arrives later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Calls onLoaded, or onFailed with the reason, on the main looper.
     */
    public static void load(final String adUnitId, final Runnable onLoaded, final LoadFailure onFailed) {
        post(new Runnable() {
            @Override
            public void run() {
                // The real SDK does not need initialize before a load; here that failure has code
                // 0.
                if (!isInitialized()) {
                    onFailed.onFailed(new LoadAdError(0, "MobileAds is not initialized."));
                } else if (adUnitId == null || adUnitId.isEmpty()) {
                    onFailed.onFailed(new LoadAdError(1, "Missing ad unit id."));
                } else {
                    onLoaded.run();
                }
            }
        });
    }

    public static void load(String adUnitId, final AdListener listener) {
        load(adUnitId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new LoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public interface LoadFailure {
        void onFailed(LoadAdError error);
    }
}
