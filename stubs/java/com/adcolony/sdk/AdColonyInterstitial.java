/*
 * Stand-in for the AdColony SDK (not the real SDK): only the members the AdColony adapters call.
 * It fills only the zones given to configure; every callback arrives later on the main looper.
 */
package com.adcolony.sdk;

/**
 * show() reports the ad opened, the reward listener's reward for this zone, then closed.
 */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        // Always true, even on repeat; the real SDK gives false for an expired or already shown
        // ad.
        return true;
    }
}
