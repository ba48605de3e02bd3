/*
 * Passes each AdiveryNativeCallback event to the wrapped delegate through AdUtils.runOnMainThread,
 * with the error code or AdiveryNativeAd unchanged.
 */
package com.adivery.sdk;

public class NativeCallbackWrapper extends AdiveryNativeCallback {
    /**
     * The field is public and final, so code holding the wrapper can still reach the app's
     * original callback.
     */
    public final AdiveryNativeCallback delegate;

    public NativeCallbackWrapper(AdiveryNativeCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClicked() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdClicked();
            }
        });
    }

    @Override
    public void onAdLoadFailed(final int error) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdLoadFailed(error);
            }
        });
    }

    @Override
    public void onAdLoaded(final AdiveryNativeAd view) {
        // The Runnable captures the native ad reference, so the delegate receives the same object
        // the loader produced, possibly after this method has returned.
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdLoaded(view);
            }
        });
    }

    @Override
    public void onAdShowFailed(final int error) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdShowFailed(error);
            }
        });
    }

    @Override
    public void onAdShown() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdShown();
            }
        });
    }
}
