package com.adivery.sdk;

import android.view.View;

/**
 * Every method has an empty default body, so a subclass overrides only the events it cares about.
 * Failure callbacks pass an int code describing the cause.
 */
public abstract class AdiveryBannerCallback implements AdCallback
{
    /**
     * Called when an ad was successfully loaded.
     *
     * @param view The loaded banner ad object.
     */
    public void onAdLoaded( View view )
    {

    }

    /**
     * Called when an ad request failed.
     * Use code param to determine the cause
     *
     * @param code The error cause
     */
    @Override
    public void onAdLoadFailed( int code )
    {

    }

    /**
     * Called when an ad click occurred.
     */
    @Override
    public void onAdClicked()
    {

    }

    /**
     * Called when the ad shown failed.
     * Use code param to determine the cause
     *
     * @param code The error cause
     */
    public void onAdShowFailed( int code )
    {

    }
}
