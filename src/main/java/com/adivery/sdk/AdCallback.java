package com.adivery.sdk;

/**
 * Base callback interface for ads.
 */
public interface AdCallback {
    /**
     * Invoked when the ad has been clicked.
     */
    void onAdClicked();

    /**
     * Invoked when the ad has failed to load.
     *
     * @param error Failure error code.
     */
    void onAdLoadFailed(int error);
}
