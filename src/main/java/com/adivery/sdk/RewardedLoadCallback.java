/*
 * Wraps a loaded rewarded response as a RewardedLoadedAd and hands it to the app callback. Only
 * the callback and context are kept, not the factory.
 */
package com.adivery.sdk;

import android.content.Context;

public class RewardedLoadCallback implements ResponseCallback<AdResponse<AdiveryRewardedCallback>> {
    public final AdiveryRewardedCallback callback;
    public final Context context;

    public RewardedLoadCallback(RewardedFactory factory, AdiveryRewardedCallback callback,
                                Context context
    ) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(AdResponse<AdiveryRewardedCallback> response) {
        callback.onAdLoaded(new RewardedLoadedAd(this, response));
    }
}
