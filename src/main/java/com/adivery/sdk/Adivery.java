package com.adivery.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Static entry point; every call goes to one shared AdManager that is created on first use.
 */
public class Adivery
{
    /**
     * Null until getInstance first runs; every static method below reaches the manager through
     * getInstance, never through this field directly.
     */
    public static volatile AdManager instance;

    public static AdManager getInstance()
    {
        // The second null test inside the lock keeps two threads that both saw null from each
        // creating a manager.
        if( instance == null ) {
            synchronized( AdManager.class ) {
                if( instance == null ) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Configures AdManager which will be used for all ad requests
     *
     * @param application Application object
     * @param appId       Your application id
     */
    public static void configure( final Application application, final String appId )
    {
        // Passes straight to the shared manager, creating it first if no earlier call has.
        getInstance().configure( application, appId );
    }

    /**
     * Initialize AdManager with user id
     *
     * @param userId which will pass to all ad requests
     */
    public static void setUserId( final String userId )
    {
        getInstance().setUserId( userId );
    }

    /**
     * Set logging enabled on adManager
     * Use this method in order to see ads messages on Logcat
     *
     * @param enabled boolean
     */
    public static void setLoggingEnabled( boolean enabled )
    {
        getInstance().setLoggingEnabled( enabled );
    }

    /**
     * Request a rewarded video ad for specified placement
     *
     * @param context          Simple app Context
     * @param placementId      The placement which is used for this request
     * @param adiveryRewardedCallback     Callback
     */
    public static void requestRewardedAd( Context context, String placementId, AdiveryRewardedCallback adiveryRewardedCallback )
    {
        getInstance().requestRewardedAd( context, placementId, adiveryRewardedCallback );
    }


    /**
     * Request an interstitial ad for specified placement
     *
     * @param context           Simple app Context
     * @param placementId       Your interstitial placement id
     * @param adiveryInterstitialCallback Callback
     */
    public static void requestInterstitialAd( Context context, String placementId, AdiveryInterstitialCallback adiveryInterstitialCallback )
    {
        getInstance().requestInterstitialAd( context, placementId, adiveryInterstitialCallback );
    }

    /**
     * Request a banner ad for specified placement
     *
     * @param context    Application Context
     * @param placementId         The placement id which is used for this request
     * @param bannerType Type of banner in order to load
     * @param callback   Callback
     */
    public static void requestBannerAd( Context context, String placementId, BannerType bannerType, AdiveryBannerCallback callback )
    {
        getInstance().requestBannerAd( context, placementId, bannerType, callback );
    }

    /**
     * Request a native ad for specified placement
     *
     * @param context         Application Context
     * @param placementId     The placement which is used for this request
     * @param adiveryNativeCallback Callback
     */
    public static void requestNativeAd( Context context, String placementId, final AdiveryNativeCallback adiveryNativeCallback )
    {
        getInstance().requestNativeAd( context, placementId, adiveryNativeCallback );
    }
}
