/*
 * Relays AdColony reward events for one loaded ad to the rewarded callback of the request that
 * produced it.
 */
package com.adivery.sdk;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

public class AdColonyZoneRewardListener implements AdColonyRewardListener {
    /**
     * Through it, the listener reaches the request's zone id and the app's callback.
     */
    public final AdColonyLoadedAd loadedAd;

    public AdColonyZoneRewardListener(AdColonyLoadedAd adColonyLoadedAd) {
        this.loadedAd = adColonyLoadedAd;
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // Rewards for any other zone are ignored; only the zone this ad was requested for triggers
        // onAdRewarded.
        if (loadedAd.listener.zoneId.equals(adColonyReward.getZoneID())) {
            loadedAd.listener.callback.onAdRewarded();
        }
    }
}
