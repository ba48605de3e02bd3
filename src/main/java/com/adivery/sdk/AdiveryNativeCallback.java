/*
 * Empty default callbacks for native ad load, show, click and failure events, so a subclass
 * overrides only the ones it needs.
 */
package com.adivery.sdk;

public abstract class AdiveryNativeCallback implements AdCallback
{
    public void onAdLoaded( AdiveryNativeAd nativeAd )
    {}

    public void onAdShown()
    {}

    @Override
    public void onAdClicked(  )
    {}

    @Override
    public void onAdLoadFailed( int code )
    {}

    public void onAdShowFailed( int code )
    {}
}
