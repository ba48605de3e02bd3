/*
 * Sits between network interstitial loaders and the app's callback, re-posting every event through
 * AdUtils.runOnMainThread. Two events also consult the AdTracker for this placement. A loaded ad
 * is re-wrapped so that show() first asks tracker.isAllowed, and onAdShown records an impression
 * before notifying the delegate.
 */
package com.adivery.sdk;

public final class InterstitialCallbackWrapper extends AdiveryInterstitialCallback {
    public final AdiveryInterstitialCallback delegate;
    /**
     * This field is not final, so the tracker can be swapped after construction. The show check
     * and the impression count use whichever tracker is set at that moment.
     */
    public AdTracker tracker;
    public final String placementId;

    public InterstitialCallbackWrapper(String placementId, AdTracker tracker, AdiveryInterstitialCallback delegate) {
        this.delegate = delegate;
        this.tracker = tracker;
        this.placementId = placementId;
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
    public void onAdClosed() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdClosed();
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
    public void onAdLoaded(final AdiveryLoadedAd ad) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdLoaded(new AdiveryLoadedAd() {
                    @Override
                    public void show() {
                        if (tracker.isAllowed(placementId)) {
                            ad.show();
                        } else {
                            // A refused show is reported as code 3 through this wrapper's own
                            // onAdShowFailed, so it also reaches the delegate via runOnMainThread.
                            onAdShowFailed(3);
                        }
                    }
                });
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
        // The impression is tracked on the calling thread, before the delegate notification is
        // posted.
        tracker.trackImpression(placementId);
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdShown();
            }
        });
    }
}
