/*
 * Connects the AdColony SDK to the ad manager. init stores the fields and calls onInit, which
 * reads app_id and zone_ids from the options and configures AdColony with a GDPR consent string
 * taken from the consent field. Static interstitials are requested per zone through an anonymous
 * loader whose listener turns AdColony events into callback calls. Rewarded ads are delegated to
 * AdColonyRewardedAdapter. setConsent only stores the flag, so it takes effect only when onInit
 * runs.
 */
package com.adivery.sdk;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyAdapter extends NetworkAdapter {

    /**
     * Read only in onInit. It defaults to false, which sends consent string "0".
     */
    public boolean consent;

    public AdColonyAdapter() {
        super("ADCOLONY", "com.adcolony.sdk.AdColony");
    }

    @Override
    public void setConsent(boolean hasUserConsent) {
        consent = hasUserConsent;
    }

    @Override
    public void onInit() {
        JSONObject options = getOptions();

        String appId = options.optString("app_id");
        JSONArray zoneIds = options.optJSONArray("zone_ids");
        // The array has one slot per zone id. optString returns a non-string entry in its string
        // form and a missing entry as an empty string.
        String[] zones = new String[zoneIds.length()];

        for (int i = 0; i < zones.length; i++) {
            zones[i] = zoneIds.optString(i);
        }

        // The consent string "1"/"0" follows the consent given to setConsent before init.
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired("GDPR", true)
                .setPrivacyConsentString("GDPR", consent ? "1" : "0");

        AdColony.configure(getApp(), appOptions, appId, zones);
    }

    @Override
    public InterstitialAdLoader createStaticInterstitial() {
        return new InterstitialAdLoader() {
            @Override
            public void loadAd(Context context, JSONObject params, AdiveryInterstitialCallback callback) {
                loadInterstitial(context, params, callback);
            }

            public void loadInterstitial(Context context, JSONObject params, final AdiveryInterstitialCallback callback) {
                String zoneId;
                try {
                    // If params has no zone_id, the load ends with error code 1 and no AdColony
                    // request is made.
                    zoneId = params.getString("zone_id");
                } catch (JSONException e) {
                    callback.onAdLoadFailed(1);
                    return;
                }

                // Each load registers its own listener, so show, click and close events go to the
                // callback of the request that produced the ad. A request that gets no fill
                // reports code 3.
                AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(final AdColonyInterstitial interstitial) {
                        callback.onAdLoaded(new AdiveryLoadedAd() {
                            @Override
                            public void show() {
                                interstitial.show();
                            }
                        });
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
                });
            }
        };
    }

    @Override
    public RewardedInterstitialAdapter createRewardedInterstitial() {
        return new AdColonyRewardedAdapter(this);
    }
}
