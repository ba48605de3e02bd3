package com.adivery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adivery.sdk.networks.adivery.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdTest extends AdServerTestBase {
    public AdiveryLoadedAd loaded;

    public final AdiveryRewardedCallback callback = new AdiveryRewardedCallback() {
        @Override
        public void onAdLoaded(AdiveryLoadedAd ad) {
            loaded = ad;
            hear("loaded");
        }

        @Override
        public void onAdLoadFailed(int code) {
            hear("load failed " + code);
        }

        @Override
        public void onAdShown() {
            hear("shown");
        }

        @Override
        public void onAdShowFailed(int code) {
            hear("show failed " + code);
        }

        @Override
        public void onAdClicked() {
            hear("clicked");
        }

        @Override
        public void onAdRewarded() {
            hear("rewarded");
        }

        @Override
        public void onAdClosed() {
            hear("closed");
        }
    };

    /**
     * Shows the loaded ad in AdActivity and plays the creative's script: shown, click, close.
     */
    public AdActivity showAndPlay() throws Exception {
        loaded.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        AdWebView.JsBridge bridge = (AdWebView.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Environment");
        bridge.onAdInitialized();
        bridge.onAdShown();
        bridge.onAdClicked();
        bridge.openLandingUrl();
        bridge.onAdRewarded();
        bridge.onAdClosed();
        waitFor(() -> heard.contains("closed"));
        return activity;
    }

    @Test
    public void interstitialLoadsShowsInAdActivityAndReportsOnTheMainThread() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "interstitial", new AdiveryInterstitialCallback() {
            @Override
            public void onAdLoaded(AdiveryLoadedAd ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void onAdShown() {
                callback.onAdShown();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        });
        waitFor(() -> loaded != null);

        AdActivity activity = showAndPlay();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
        assertTrue(activity.isFinishing());
        assertEquals(server.base + "landing/interstitial", shadowOf(app).getNextStartedActivity().getDataString());
        waitForRequest("/track/interstitial/fill");
    }
}
