/*
 * Base of the interstitial and rewarded callbacks; it adds load, show, close and show-failure
 * events to the click and load-failure events it overrides from AdCallback.
 */
package com.adivery.sdk;

/**
 * Every method has an empty default body, so a subclass overrides only the events it cares about.
 * Failure callbacks pass an int code describing the cause.
 */
public abstract class AdiveryFullscreenCallback implements AdCallback
{
    /**
     * The ad handed here appears only when its show method is called.
     */
    public void onAdLoaded( AdiveryLoadedAd ad )
    {}

    public void onAdShown()
    {}

    @Override
    public void onAdClicked()
    {}

    public void onAdClosed()
    {}

    @Override
    public void onAdLoadFailed( int code )
    {}

    public void onAdShowFailed( int code )
    {}
}
