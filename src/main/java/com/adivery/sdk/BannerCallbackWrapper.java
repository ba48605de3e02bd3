/*
 * Wraps an AdiveryBannerCallback so that each event is passed to the delegate through
 * AdUtils.runOnMainThread rather than called directly on the thread that raised it.
 */
package com.adivery.sdk;

import android.view.View;

public final class BannerCallbackWrapper extends AdiveryBannerCallback {
    public final AdiveryBannerCallback delegate;

    public BannerCallbackWrapper(AdiveryBannerCallback delegate) {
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
        // Error codes and the banner View are captured as final parameters for the Runnable, so
        // the delegate receives the same values the loader passed in.
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdLoadFailed(error);
            }
        });
    }

    @Override
    public void onAdLoaded(final View banner) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdLoaded(banner);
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
}
