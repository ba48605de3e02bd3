/*
 * Stand-in for the Unity Ads SDK (not the real SDK): only the members UnityAdsAdapter calls.
 * Placements are ready once initialized; show reports start, then finish COMPLETED, to the added
 * listeners. Callbacks arrive later on the main looper.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
