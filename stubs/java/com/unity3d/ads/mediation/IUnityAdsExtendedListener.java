/*
 * Stand-in for the Unity Ads SDK (not the real SDK): only the members UnityAdsAdapter calls.
 * Placements are ready once initialized; show reports start, then finish COMPLETED, to the added
 * listeners. Callbacks arrive later on the main looper.
 */
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsClick(String placementId);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
