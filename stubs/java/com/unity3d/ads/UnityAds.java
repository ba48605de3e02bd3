/*
 * Stand-in for the Unity Ads SDK (not the real SDK): only the members UnityAdsAdapter calls.
 * Placements are ready once initialized; show reports start, then finish COMPLETED, to the added
 * listeners. Callbacks arrive later on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsError {SHOW_ERROR}

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum PlacementState {READY, NOT_AVAILABLE}

    public static String gameId;
    public static boolean initialized;
    public static final List<IUnityAdsExtendedListener> listeners = new ArrayList<>();

    public static void initialize(Context context, final String gameId, final IUnityAdsInitializationListener listener) {
        UnityAds.gameId = gameId;
        post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id.");
                    return;
                }
                // No onUnityAdsReady goes to the added listeners, unlike the real SDK, which sends
                // it as placements become ready.
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        // Ignores placementId; the real SDK reports readiness per placement.
        return initialized;
    }

    public static void show(Activity activity, final String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsExtendedListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsStart(placementId);
                }
                for (IUnityAdsExtendedListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
