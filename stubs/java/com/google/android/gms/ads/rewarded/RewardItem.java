/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members AdMobAdapter calls.
 * Loads fail until MobileAds.initialize; every callback arrives later on the main looper.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public final String type;
    public final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
