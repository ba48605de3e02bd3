/*
 * Stand-in for the AdColony SDK (not the real SDK): only the members the AdColony adapters call.
 * It fills only the zones given to configure; every callback arrives later on the main looper.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    public static String appId;
    public static AdColonyAppOptions appOptions;
    public static final Set<String> zones = new HashSet<>();
    public static AdColonyRewardListener rewardListener;

    public static boolean configure(Context context, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.appOptions = options;
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real SDK, which asks its ad server, this decision needs no network
                // and never times out.
                if (zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
