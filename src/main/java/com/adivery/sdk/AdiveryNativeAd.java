/*
 * Gives a native view the text and image assets to fill in, plus the two hooks the view calls when
 * the ad is seen and when it is tapped.
 */
package com.adivery.sdk;

import android.graphics.drawable.Drawable;

/**
 * A loaded native ad: its assets, and the events AdiveryNativeAdView records for it.
 */
public interface AdiveryNativeAd {
    String getHeadline();

    String getDescription();

    String getAdvertiser();

    String getCallToAction();

    Drawable getIcon();

    Drawable getImage();

    void recordImpression();

    void recordClick();
}
