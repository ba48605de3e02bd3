/*
 * Sits between a rewarded network loader and the app's callback and relays every event to the
 * delegate on the main thread. It enforces per-placement show limits through the AdTracker: the
 * loaded ad handed to the app checks canShow before showing, and onAdShown records the show with
 * markShown. A reward also notifies the optional RewardListener, which RewardedAdSource sets to
 * fire tracking events.
 */
package com.adivery.sdk;

public final class RewardedCallbackWrapper extends AdiveryRewardedCallback {
    public final AdiveryRewardedCallback delegate;
    public final String placementId;
    public final AdTracker tracker;
    public RewardListener rewardCallback;

    public interface RewardListener {
        void onReward();
    }

    public RewardedCallbackWrapper(String placementId, AdTracker tracker, AdiveryRewardedCallback callback) {
        this.delegate = callback;
        this.placementId = placementId;
        this.tracker = tracker;
    }

    public void setRewardCallback(RewardListener rewardCallback) {
        this.rewardCallback = rewardCallback;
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
                        // The app receives this wrapper, not the network's ad. When the tracker
                        // refuses the placement, show reports a show failure with code 3 instead
                        // of showing.
                        if (tracker.canShow(placementId)) {
                            ad.show();
                        } else {
                            RewardedCallbackWrapper.this.onAdShowFailed(3);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAdRewarded() {
        // The listener runs first, on the calling thread, before the app's onAdRewarded is
        // delivered.
        if (rewardCallback != null) {
            rewardCallback.onReward();
        }

        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdRewarded();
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
        // The show is recorded on the calling thread, so the tracker is updated before the app's
        // onAdShown runs.
        tracker.markShown(placementId);

        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                delegate.onAdShown();
            }
        });
    }
}
