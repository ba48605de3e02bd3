/*
 * Rewarded placement source for the waterfall. Each network entry loads through the adapter's
 * rewarded interstitial loader with the shared wrapper. A reward fires the "complete" events of
 * the current event set.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class RewardedAdSource extends WaterfallLoader {
    public final RewardedCallbackWrapper listener;

    public RewardedAdSource(AdManager adManager, Context context, String placementId, RewardedCallbackWrapper callback) {
        super(adManager, context, "REWARDED", placementId, callback);

        this.listener = callback;
        this.listener.setRewardCallback(new RewardedCallbackWrapper.RewardListener() {
            @Override
            public void onReward() {
                // getEventSet may return null, and then the reward is not reported as an event.
                EventSet eventSet = getEventSet();
                if (eventSet != null) {
                    eventSet.fireEvents("complete");
                }
            }
        });
    }

    @Override
    public PendingAd createAdapter(Context context, NetworkAdapter adapter, JSONObject adObject) {
        return adapter.createRewardedInterstitial().load(context, adObject, listener);
    }
}
