package com.adivery.sdk;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;

public class AdColonyLoadedAd implements AdiveryLoadedAd {
    public final AdColonyInterstitial interstitial;
    public final AdColonyRewardedListener listener;

    public AdColonyLoadedAd(AdColonyRewardedListener adColonyRewardedListener, AdColonyInterstitial adColonyInterstitial) {
        this.listener = adColonyRewardedListener;
        this.interstitial = adColonyInterstitial;

    }

    @Override
    public void show() {
        interstitial.show();

        // The reward listener is set through a static AdColony call rather than on this
        // interstitial. That is why AdColonyZoneRewardListener filters by zone.
        AdColony.setRewardListener(new AdColonyZoneRewardListener(this));
    }
}
