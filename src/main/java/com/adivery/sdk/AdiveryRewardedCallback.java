/*
 * Adds the reward event to the full-screen callbacks; AdColonyZoneRewardListener calls it only for
 * the matching zone.
 */
package com.adivery.sdk;

public abstract class AdiveryRewardedCallback extends AdiveryFullscreenCallback
{
    /**
     * Called when the user has earned the reward.
     */
    public void onAdRewarded()
    {}
}
