/*
 * Stand-in for the AdColony SDK (not the real SDK): only the members the AdColony adapters call.
 * It fills only the zones given to configure; every callback arrives later on the main looper.
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
