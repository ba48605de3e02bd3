/*
 * Connects the SDK to Unity Ads for static and rewarded interstitials. onInit writes the stored
 * GDPR consent into MetaData, starts Unity Ads with the game_id option, and registers one listener
 * whose placement events are routed through the callbacks map. loadAd requests nothing from Unity
 * Ads: it only checks that the placement is already ready and hands back an AdiveryLoadedAd. When
 * that ad is shown, its callback is stored under the placement id, so later start, click and
 * finish events reach it until finish removes the entry.
 */
package com.adivery.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdsAdapter extends NetworkAdapter {

    /**
     * Holds at most one callback per placement id; showing the same placement again replaces the
     * earlier entry.
     */
    public final Map<String, AdiveryFullscreenCallback> callbacks = new HashMap<>();

    /**
     * This value is read only inside onInit, so setConsent must run before onInit for it to reach
     * the Unity Ads metadata.
     */
    public boolean consent;

    public UnityAdsAdapter() {
        super("UNITYADS", "com.unity3d.ads.UnityAds");
    }

    @Override
    public void onInit() {
        MetaData metaData = new MetaData(getApp());
        metaData.set("gdpr.consent", consent);
        metaData.commit();

        String gameId = getOptions().optString("game_id");

        UnityAds.initialize(getApp(), gameId, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Logger.info("UnityAds initialization completed.");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Logger.info(String.format("UnityAds initialization failed with code %s: %s", error, message));
            }
        });

        // One listener, added in onInit, receives events for every placement. That is why each
        // event looks up its callback through findCallback instead of using a per-ad listener.
        UnityAds.addListener(new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsClick(String placementId) {
                AdiveryFullscreenCallback callback = findCallback(placementId);
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Logger.error(String.format("UnityAds error with code %s. %s", error, message));
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                AdiveryFullscreenCallback callback = findCallback(placementId);
                if (callback != null) {
                    // A COMPLETED finish on a rewarded callback grants the reward first. After
                    // that, any state other than ERROR counts as a close; for example, SKIPPED
                    // yields onAdClosed without onAdRewarded.
                    if (UnityAds.FinishState.COMPLETED.equals(finishState)) {
                        if (callback instanceof AdiveryRewardedCallback) {
                            ((AdiveryRewardedCallback) callback).onAdRewarded();
                        }
                    }
                    if (UnityAds.FinishState.ERROR.equals(finishState)) {
                        callback.onAdShowFailed(0);
                    } else {
                        callback.onAdClosed();
                    }
                    // Once the entry is removed, later events for this placement are ignored until
                    // the placement is shown again.
                    removeCallback(placementId);
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                // Not used
            }

            @Override
            public void onUnityAdsReady(String placementId) {
                // Not used
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                AdiveryFullscreenCallback callback = findCallback(placementId);
                if (callback != null) {
                    callback.onAdShown();
                }
            }
        });
    }

    @Override
    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    @Override
    public boolean isSdkAvailable() {
        // On top of the base check, this also requires API level 19 (KITKAT) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && super.isSdkAvailable();
    }

    @Override
    public InterstitialAdLoader createStaticInterstitial() {
        return new InterstitialAdLoader() {
            @Override
            public void loadAd(Context context, JSONObject params, AdiveryInterstitialCallback callback) {
                // Both factories delegate to the shared loadAd and differ only in the callback
                // type. onUnityAdsFinish later checks that type to decide whether to grant a
                // reward.
                UnityAdsAdapter.this.loadAd(context, params, callback);
            }
        };
    }

    @Override
    public RewardedInterstitialAdapter createRewardedInterstitial() {
        return new RewardedInterstitialAdapter() {
            @Override
            public void loadAd(Context context, JSONObject params, AdiveryRewardedCallback callback) {
                UnityAdsAdapter.this.loadAd(context, params, callback);
            }
        };
    }

    public final AdiveryFullscreenCallback findCallback(String placement) {
        // Returns null for a placement that was never shown or has already finished.
        return callbacks.containsKey(placement) ? callbacks.get(placement) : null;
    }

    public final void loadAd(final Context context, JSONObject params, final AdiveryFullscreenCallback callback) {
        if (!(context instanceof Activity)) {
            Logger.debug("UnityAdsAdapter: Rewarded ads require passing an Activity as Context parameter");
            callback.onAdLoadFailed(0);
            return;
        }

        final String placementId;
        try {
            placementId = params.getString("placement_id");
        } catch (JSONException e) {
            Logger.error("UnityAdsAdapter: Failed to get placement_id from ad response params");
            callback.onAdLoadFailed(1);
            return;
        }

        // Readiness is checked at load and checked again at show, because a placement can stop
        // being ready in between. The not-ready case uses code 3 in both places.
        if (!UnityAds.isReady(placementId)) {
            callback.onAdLoadFailed(3);
        } else {
            callback.onAdLoaded(new AdiveryLoadedAd() {
                @Override
                public void show() {
                    if (UnityAds.isReady(placementId)) {
                        UnityAds.show((Activity) context, placementId);
                        // The callback is stored under the placement id once show is requested, so
                        // the start, click and finish events can find it.
                        storeCallback(placementId, callback);
                    } else {
                        callback.onAdShowFailed(3);
                    }
                }
            });
        }
    }

    public final void storeCallback(String placement, AdiveryFullscreenCallback callback) {
        callbacks.put(placement, callback);
    }

    public final void removeCallback(String placement) {
        callbacks.remove(placement);
    }

}
