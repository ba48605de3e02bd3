/*
 * Base class for an ad network adapter. It holds the network name and the SDK class to probe, plus
 * the app, options, manager and test flag that init sets before calling the subclass's onInit.
 * Each create method throws IllegalArgumentException naming the network. A subclass supports a
 * format by overriding that format's create method.
 */
package com.adivery.sdk;

import android.app.Application;

import org.json.JSONObject;

public abstract class NetworkAdapter {

    /**
     * Used in the unsupported-format messages, for example "ADCOLONY adapter does not support
     * banner".
     */
    public final String name;

    /**
     * Fully qualified class name that isSdkAvailable probes.
     */
    public final String className;

    public Application app;

    public JSONObject options;

    public AdManager manager;

    public boolean testMode;

    public NetworkAdapter(String name, String className) {
        this.name = name;
        this.className = className;
    }

    /**
     * Fields are assigned before onInit so subclasses can read getOptions, getApp and isTestMode
     * inside it. manager must not be null, since app is read from it.
     */
    public final void init(AdManager manager, JSONObject normalizedNetworkOptions, boolean testMode) {
        this.manager = manager;
        this.options = normalizedNetworkOptions;
        this.app = manager.app;
        this.testMode = testMode;
        onInit();
    }

    /**
     * Not invoked by init. Whether it must run before init depends on the subclass;
     * AdColonyAdapter, for example, reads consent only in onInit.
     */
    public abstract void setConsent(boolean consent);

    public abstract void onInit();

    public BannerAdLoader createBanner() {
        throw new IllegalArgumentException(getName() + " adapter does not support banner");
    }

    public BannerAdLoader createFlexBanner() {
        throw new IllegalArgumentException(getName() + " adapter does not support flex banner");
    }

    public BannerAdLoader createLargeBanner() {
        throw new IllegalArgumentException(getName() + " adapter does not support large banner");
    }

    public BannerAdLoader createMediumRectangle() {
        throw new IllegalArgumentException(getName() + " adapter does not support medium rectangle");
    }

    public InterstitialAdLoader createStaticInterstitial() {
        throw new IllegalArgumentException(getName() + " adapter does not support static interstitial");
    }

    public NativeAdLoader createNative() {
        throw new IllegalArgumentException(getName() + " adapter does not support native");
    }

    public RewardedInterstitialAdapter createRewardedInterstitial() {
        throw new IllegalArgumentException(getName() + " adapter does not support rewarded interstitial");
    }

    public final Application getApp() {
        return app;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    /**
     * Reports whether the network SDK is on the classpath by loading className. Class.forName also
     * runs that class's static initializers, and only ClassNotFoundException yields false.
     */
    public boolean isSdkAvailable() {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public final String getName() {
        return name;
    }

    public final JSONObject getOptions() {
        return options;
    }
}
