/*
 * Bridges the SDK's network adapter contract to Google Mobile Ads. It initializes the AdMob SDK
 * with the configured app id and hands out loaders for three banner sizes, static interstitials
 * and rewarded ads. Each loader reads ad_unit_id from the params JSON, builds a fresh AdMob object
 * and request, and translates AdMob listener events into the matching Adivery callback. A missing
 * ad_unit_id fails the load with code 1, while AdMob load failures report code 0. Loaded
 * fullscreen ads come back as AdiveryLoadedAd wrappers whose show() reaches the AdMob object kept
 * by the listener.
 */
package com.adivery.sdk;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAdapter extends NetworkAdapter {
    public AdMobAdapter() {
        // The second argument is the fully qualified name of the MobileAds class, passed to the
        // NetworkAdapter constructor alongside the network key.
        super("ADMOB", "com.google.android.gms.ads.MobileAds");
    }

    @Override
    public void onInit() {
        // app_id is read from the adapter options when init runs; optString does not throw when
        // the key is absent, unlike the getString lookups in the loaders.
        MobileAds.initialize(getApp(), getOptions().optString("app_id"));
    }

    @Override
    public void setConsent(boolean consent) {
    }

    @Override
    public InterstitialAdLoader createStaticInterstitial() {
        return new InterstitialLoader();
    }

    @Override
    public BannerAdLoader createBanner() {
        // The three banner factories differ only in the AdSize bound into createBannerAdapter. For
        // example, createMediumRectangle yields a loader whose AdView is sized MEDIUM_RECTANGLE.
        return createBannerAdapter(AdSize.BANNER);
    }

    @Override
    public BannerAdLoader createMediumRectangle() {
        return createBannerAdapter(AdSize.MEDIUM_RECTANGLE);
    }

    @Override
    public BannerAdLoader createLargeBanner() {
        return createBannerAdapter(AdSize.LARGE_BANNER);
    }

    @Override
    public RewardedInterstitialAdapter createRewardedInterstitial() {
        return new RewardedLoader();
    }

    /**
     * Builds a new loader on each call, with the AdSize captured by the anonymous class. Every
     * loadAd from that loader then creates a fresh AdView of that size.
     */
    public final BannerAdLoader createBannerAdapter(final AdSize adSize) {
        return new BannerAdLoader() {

            @Override
            public void loadAd(Context context, JSONObject params, AdiveryBannerCallback callback) {
                String id;
                try {
                    // getString throws JSONException when ad_unit_id is missing or null, and that
                    // is reported as load failure code 1 before any AdView is created.
                    id = params.getString("ad_unit_id");
                } catch (JSONException e) {
                    callback.onAdLoadFailed(1);
                    return;
                }

                // The view is final so that onAdLoaded can hand this same AdView to the callback
                // as the banner to display.
                final AdView adView = new AdView(context);
                adView.setAdSize(adSize);
                adView.setAdUnitId(id);

                AdRequest request = new AdRequest.Builder()
                        .build();
                // The listener is attached before adView.loadAd runs, so the load result is
                // delivered to this callback.
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug(String.format("AdMobAdapter: AdListener.onAdFailedToLoad %s", loadAdError.getMessage()));
                        callback.onAdLoadFailed(0);
                    }

                    @Override
                    public void onAdLoaded() {
                        callback.onAdLoaded(adView);
                    }

                    @Override
                    public void onAdOpened() {
                        // An AdMob open event is forwarded to the same onAdClicked callback as a
                        // real click.
                        callback.onAdClicked();
                    }
                });

                adView.loadAd(request);
            }
        };
    }

    /**
     * Creates one AdMob InterstitialAd per loadAd call. The listener keeps that ad so the loaded
     * wrapper can show it later.
     */
    private class InterstitialLoader extends InterstitialAdLoader {

        @Override
        public void loadAd(Context context, JSONObject params, AdiveryInterstitialCallback callback) {
            String id;
            try {
                id = params.getString("ad_unit_id");
            } catch (JSONException e) {
                callback.onAdLoadFailed(1);
                return;
            }

            InterstitialAd requested = new InterstitialAd(context);
            requested.setAdUnitId(id);
            requested.setAdListener(new InterstitialListener(callback, requested));

            AdRequest request = new AdRequest.Builder()
                    .build();

            requested.loadAd(request);
        }

        /**
         * Adapts AdMob interstitial events to the Adivery callback: open becomes onAdShown, close
         * becomes onAdClosed, and a successful load hands over a LoadedAd bound to this listener.
         */
        private class InterstitialListener extends AdListener {
            private final AdiveryInterstitialCallback callback;
            private final InterstitialAd ad;

            public InterstitialListener(AdiveryInterstitialCallback callback, InterstitialAd ad) {
                this.callback = callback;
                this.ad = ad;
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(String.format("AdMobAdapter: AdListener.onAdFailedToLoad %s", loadAdError.getMessage()));
                callback.onAdLoadFailed(0);
            }

            @Override
            public void onAdLoaded() {
                // The LoadedAd holds this listener rather than the ad, and reaches the
                // InterstitialAd through listener.ad when show() is called.
                callback.onAdLoaded(new LoadedAd(this));
            }

            @Override
            public void onAdOpened() {
                callback.onAdShown();
            }

            private class LoadedAd implements AdiveryLoadedAd {
                private final InterstitialListener listener;

                public LoadedAd(InterstitialListener listener) {
                    this.listener = listener;
                }

                @Override
                public void show() {
                    listener.ad.show();
                }
            }
        }

    }

    /**
     * Rewarded loading needs the Context to be an Activity, because showing a RewardedAd takes
     * one. A non-Activity context fails with code 0 before the params are even read.
     */
    private class RewardedLoader extends RewardedInterstitialAdapter {

        @Override
        public void loadAd(final Context context, JSONObject params, final AdiveryRewardedCallback callback) {
            if (!(context instanceof Activity)) {
                Logger.debug("AdMobAdapter: Rewarded ads require passing an Activity as Context parameter");
                callback.onAdLoadFailed(0);
                return;
            }
            String id;
            try {
                id = params.getString("ad_unit_id");
            } catch (JSONException e) {
                callback.onAdLoadFailed(1);
                return;
            }
            // The show-time callback is built here but is passed to AdMob only when
            // LoadedRewarded.show runs. Until then, AdMob reports only load events, through
            // RewardedListener.
            final RewardedAd rewarded = new RewardedAd(context, id);
            final RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    callback.onAdClosed();
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    Logger.debug(String.format("RewardedAdCallback.onRewardedAdFailedToShow %s %s", adError.getCode(), adError.getMessage()));
                    // A show failure is reported through onAdLoadFailed with code 0, the same path
                    // a failed load takes.
                    callback.onAdLoadFailed(0);
                }

                @Override
                public void onRewardedAdOpened() {
                    callback.onAdShown();
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    callback.onAdRewarded();
                }
            };
            RewardedAdLoadCallback listener = new RewardedListener(callback, rewarded, context, rewardedCallback);
            AdRequest request = new AdRequest.Builder()
                    .build();
            rewarded.loadAd(request, listener);
        }

        /**
         * Keeps the ad, the Activity context and the show callback together, so the LoadedRewarded
         * produced on success has everything show() needs.
         */
        private class RewardedListener extends RewardedAdLoadCallback {
            private final AdiveryRewardedCallback callback;
            private final RewardedAd ad;
            private final Context context;
            private final RewardedAdCallback rewardedCallback;

            public RewardedListener(AdiveryRewardedCallback callback, RewardedAd rewarded, Context context, RewardedAdCallback rewardedCallback) {
                this.callback = callback;
                this.ad = rewarded;
                this.context = context;
                this.rewardedCallback = rewardedCallback;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(String.format("AdMobAdapter: RewardedAdLoadCallback.onRewardedAdFailedToLoad %s", loadAdError.getMessage()));
                callback.onAdLoadFailed(0);
            }

            @Override
            public void onRewardedAdLoaded() {
                callback.onAdLoaded(new LoadedRewarded(this));
            }

            private class LoadedRewarded implements AdiveryLoadedAd {
                private final RewardedListener listener;

                public LoadedRewarded(RewardedListener listener) {
                    this.listener = listener;
                }

                @Override
                public void show() {
                    // The cast cannot fail, because loadAd returns early for any context
                    // that is not an Activity.
                    listener.ad.show((Activity) listener.context, listener.rewardedCallback);
                }
            }

        }

    }
}
