/*
 * Connects the SDK's own ad server to the network adapter model, registered under the id ADIVERY.
 * Banner, interstitial and rewarded ads are handed to factory classes. Native ads are built here:
 * AdResponse.load downloads the assets, then loadNativeAd reads the text fields from config and
 * the local icon and image paths from media. onInit trims the cache, gives the impression caps to
 * the tracker and preloads media named in the network options.
 */
package com.adivery.sdk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdiveryNetwork extends NetworkAdapter {
    public AdiveryNetwork() {
        super("ADIVERY", "com.adivery.sdk.Adivery");
    }

    public final Drawable loadImage(String url) {
        try {
            // url points to an asset already downloaded, and only its path part is read. Any
            // failure is logged and gives null.
            return BitmapDrawable.createFromPath(Uri.parse(url).getPath());
        } catch (Exception e) {
            Logger.error(String.format("Failed to load image asset from path %s", url), e);
        }
        return null;
    }

    @Override
    public void setConsent(boolean consent) {
        // Consent is applied by turning the Logger on or off.
        Logger.setEnabled(consent);
    }

    @Override
    public BannerAdLoader createBanner() {
        return createBannerLoader(BannerType.BANNER);
    }

    /**
     * All banner sizes share BannerFactory. type carries the width and height that BannerLoaded
     * later converts from dp.
     */
    public final BannerAdLoader createBannerLoader(final BannerType type) {
        return new BannerFactory(this, type);
    }

    @Override
    public BannerAdLoader createFlexBanner() {
        return createBannerLoader(BannerType.FLEX_BANNER);
    }

    @Override
    public InterstitialAdLoader createStaticInterstitial() {
        return new InterstitialFactory(this);
    }

    @Override
    public BannerAdLoader createLargeBanner() {
        return createBannerLoader(BannerType.LARGE_BANNER);
    }

    @Override
    public BannerAdLoader createMediumRectangle() {
        return createBannerLoader(BannerType.MEDIUM_RECTANGLE);
    }

    @Override
    public NativeAdLoader createNative() {
        return new NativeAdLoader() {
            @Override
            public void loadAd(final Context context, final JSONObject adObject,
                                   final AdiveryNativeCallback callback) {
                AdResponse.load(context, adObject, callback, manager.getMediaPreloader(),
                        new ResponseCallback<AdResponse<AdiveryNativeCallback>>() {
                            @Override
                            public void onResponse(AdResponse<AdiveryNativeCallback> response) {
                                // loadNativeAd builds the ad on whatever thread delivers the
                                // response; it does not switch threads.
                                loadNativeAd(context, response);
                            }
                        });
            }
        };
    }

    public final void loadNativeAd(final Context context, final AdResponse<AdiveryNativeCallback> response) {
        try {
            final JSONObject config = response.getConfig();
            // headline and call_to_action are required and throw if absent, while description and
            // advertiser fall back to an empty string.
            final String headline = config.getString("headline");
            final String callToAction = config.getString("call_to_action");
            final String description = config.optString("description");
            final String advertiser = config.optString("advertiser");

            final JSONObject media = response.getMedia();
            // icon and image hold the local paths that AdResponse.load recorded for the media ids
            // icon and image, or an empty string if absent.
            final String icon = media.optString("icon");
            final String image = media.optString("image");
            final AdiveryNativeCallback callback = response.getCallback();

            callback.onAdLoaded(new AdiveryNativeAd() {
                @Override
                public String getHeadline() {
                    return headline;
                }

                @Override
                public String getDescription() {
                    return description;
                }

                @Override
                public String getAdvertiser() {
                    return advertiser;
                }

                @Override
                public String getCallToAction() {
                    return callToAction;
                }

                @Override
                public Drawable getIcon() {
                    // The image is decoded from disk on every call and is not cached.
                    return loadImage(icon);
                }

                @Override
                public Drawable getImage() {
                    return loadImage(image);
                }

                @Override
                public void recordImpression() {
                    // Impression events fire before the app callback gets onAdShown.
                    response.getEvents().fireEvents("impression");
                    callback.onAdShown();
                }

                @Override
                public void recordClick() {
                    response.getEvents().fireEvents("click");
                    // A click fires the click events, then opens the landing URL, then tells the
                    // callback, in that order.
                    response.getSettings().openLandingUrl(context);
                    callback.onAdClicked();
                }
            });
        } catch (JSONException e) {
            Logger.error("Failed to parse ad object", e);
            // A missing required field reports failure with code 0 instead of delivering a partial
            // ad.
            response.getCallback().onAdLoadFailed(0);
        }
    }

    @Override
    public RewardedInterstitialAdapter createRewardedInterstitial() {
        return new RewardedFactory(this);
    }

    @Override
    public void onInit() {
        // The cache directory is trimmed first, then the caps are applied and media is preloaded.
        AdUtils.trimCacheDirectory(getApp());
        AdTracker tracker = manager.getTracker();
        JSONArray impressionCaps = getOptions().optJSONArray("impression_caps");
        // Without an impression_caps array, setImpressionCaps is never called and only an info log
        // is written.
        if (impressionCaps != null) tracker.setImpressionCaps(impressionCaps);
        else Logger.info("No ImpressionCap found.");
        preloadMedia();
    }

    public final void preloadMedia() {
        manager.getMediaPreloader().preload(getApp(), getOptions());
    }
}
