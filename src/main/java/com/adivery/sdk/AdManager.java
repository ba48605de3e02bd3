/*
 * Holds the state that every request shares: the application, the app id, an optional user id, the
 * adapters that can run, and the subset the fetched config initialized. configure must run first.
 * It registers four candidate networks and fetches the config on the shared pool, where a failure
 * is only logged. Each request method then builds a callback wrapper and an ad source bound to
 * this manager and starts the waterfall. Interstitial and rewarded wrappers share the tracker, so
 * impression caps apply to them.
 */
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The one manager behind Adivery. configure registers the networks whose SDK is present and
 * fetches the app's network config in the background; each request builds its callback wrapper
 * and ad source and fetches the placement's waterfall.
 */
public class AdManager {
    public Application app;
    public String appId;
    public String userId;
    /**
     * Set only by AdPrefetcher, under this manager's lock, after every listed network was handled.
     */
    public boolean networksInitialized;
    /**
     * Candidates keyed by getName, filled by configure and looked up by the ids the config lists.
     */
    public final Map<String, NetworkAdapter> registered = new HashMap<>();
    /**
     * The networks the config actually initialized; guarded by its own lock, because getAdapter
     * can read it while AdPrefetcher is still adding entries.
     */
    public final Map<String, NetworkAdapter> adapters = new HashMap<>();
    public final AdTracker tracker = new AdTracker();
    public final MediaPreloader mediaPreloader = new MediaPreloader();

    public void configure(Application application, String appId) {
        this.app = application;
        this.appId = appId;
        // Set up before the config fetch, which attaches and stores cookies through CookieManager.
        CookieManager.init(application);
        register(new AdiveryNetwork());
        register(new AdMobAdapter());
        register(new AdColonyAdapter());
        register(new UnityAdsAdapter());
        // The fetch blocks on network I/O, so it runs on the shared pool and configure returns
        // before it completes.
        MediaDownload.async(new Runnable() {
            @Override
            public void run() {
                new AdPrefetcher(app, getConfigStore()).prefetch();
            }
        }).onError(new Transform<Throwable, Void>() {
            @Override
            public Void apply(Throwable t) {
                // A failed fetch is only logged; networksInitialized stays false, so a later
                // prefetch call tries again.
                Logger.error("Failed to fetch app config.", t);
                return null;
            }
        });
    }

    /**
     * A network is registered only when its SDK reports itself available; registering the same
     * name twice keeps the later adapter.
     */
    public final void register(NetworkAdapter adapter) {
        if (adapter.isSdkAvailable()) {
            registered.put(adapter.getName(), adapter);
        } else {
            Logger.info(String.format("%s SDK is not available.", adapter.getName()));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoggingEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    /**
     * Null until the network was initialized from the app config.
     */
    public NetworkAdapter getAdapter(String id) {
        synchronized (adapters) {
            return adapters.get(id);
        }
    }

    /**
     * Returns this manager, which AdPrefetcher uses both as the config store and as its lock.
     */
    public AdManager getConfigStore() {
        return this;
    }

    public AdTracker getTracker() {
        return tracker;
    }

    public MediaPreloader getMediaPreloader() {
        return mediaPreloader;
    }

    public void requestInterstitialAd(Context context, String placementId, AdiveryInterstitialCallback callback) {
        new InterstitialAdProvider(this, context, placementId,
                new InterstitialCallbackWrapper(placementId, tracker, callback)).fetchWaterfall();
    }

    public void requestRewardedAd(Context context, String placementId, AdiveryRewardedCallback callback) {
        new RewardedAdSource(this, context, placementId,
                new RewardedCallbackWrapper(placementId, tracker, callback)).fetchWaterfall();
    }

    /**
     * Banner and native wrappers get no tracker, so impression caps never apply to them.
     */
    public void requestBannerAd(Context context, String placementId, BannerType bannerType, AdiveryBannerCallback callback) {
        new BannerAdSource(this, context, placementId, bannerType,
                new BannerCallbackWrapper(callback)).fetchWaterfall();
    }

    public void requestNativeAd(Context context, String placementId, AdiveryNativeCallback callback) {
        new NativeAdSource(this, context, placementId,
                new NativeCallbackWrapper(callback)).fetchWaterfall();
    }
}
