/*
 * Lets the app choose the moment a loaded full-screen ad appears, through its single show method.
 */
package com.adivery.sdk;

/**
 * A loaded full-screen ad, handed to onAdLoaded.
 */
public interface AdiveryLoadedAd {
    void show();
}
