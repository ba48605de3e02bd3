/*
 * Listener passed to each rewarded AdColony request. It maps fill, no-fill (code 3), open, click
 * and close to the rewarded callback.
 */
package com.adivery.sdk;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

/**
 * Forwards AdColony events for one zone to the rewarded callback. Rewards arrive separately
 * through AdColonyZoneRewardListener.
 */
public class AdColonyRewardedListener extends AdColonyInterstitialListener {

    public final AdiveryRewardedCallback callback;
    /**
     * Public along with the listener. AdColonyLoadedAd carries this listener into
     * AdColonyZoneRewardListener, which filters rewards by zone.
     */
    public final String zoneId;

    public AdColonyRewardedListener(AdColonyRewardedAdapter adColonyRewardedAdapter, AdiveryRewardedCallback callback, String zoneId) {
        this.callback = callback;
        this.zoneId = zoneId;
    }

    @Override
    public void onRequestFilled(final AdColonyInterstitial adColonyInterstitial) {
        // Wrapping the interstitial in AdColonyLoadedAd means that showing it also installs the
        // zone reward listener. The callback's onAdLoaded receives that wrapper, not the raw
        // interstitial.
        callback.onAdLoaded(new AdColonyLoadedAd(this, adColonyInterstitial));
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        callback.onAdLoadFailed(3);
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        callback.onAdShown();
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        callback.onAdClosed();
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        callback.onAdClicked();
    }
}
