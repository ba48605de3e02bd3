/*
 * Marks a callback as belonging to an interstitial request; it adds nothing to the full-screen
 * events.
 */
package com.adivery.sdk;

public abstract class AdiveryInterstitialCallback extends AdiveryFullscreenCallback
{
}
