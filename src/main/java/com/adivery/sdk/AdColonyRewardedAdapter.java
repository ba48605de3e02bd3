/*
 * Starts a rewarded AdColony request for the zone_id in params and reports code 1 when it is
 * missing. Events and rewards go through AdColonyRewardedListener, which keeps the zone id.
 */
package com.adivery.sdk;

import android.content.Context;

import com.adcolony.sdk.AdColony;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyRewardedAdapter extends RewardedInterstitialAdapter {

    public AdColonyRewardedAdapter(AdColonyAdapter adColonyAdapter) {
    }

    @Override
    public void loadAd(Context context, JSONObject params, AdiveryRewardedCallback callback) {
        String zoneId;
        try {
            zoneId = params.getString("zone_id");
        } catch (JSONException e) {
            callback.onAdLoadFailed(1);
            return;
        }
        AdColony.requestInterstitial(zoneId, new AdColonyRewardedListener(this, callback, zoneId));
    }
}
