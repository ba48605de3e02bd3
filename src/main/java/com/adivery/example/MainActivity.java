/*
 * Demonstrates the SDK from one screen. onCreate configures Adivery with APP_ID and turns on
 * logging only in debug builds, then wires four buttons, each of which requests one kind of ad for
 * a fixed placement id. A full-screen ad is shown as soon as its callback reports it loaded. A
 * banner replaces whatever the container held, and a native ad is handed to the view already in
 * the layout. Only the interstitial reports a failure, as a toast; each of the other callbacks
 * overrides just the events it uses.
 */
package com.adivery.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryInterstitialCallback;
import com.adivery.sdk.AdiveryLoadedAd;
import com.adivery.sdk.AdiveryNativeAd;
import com.adivery.sdk.AdiveryNativeAdView;
import com.adivery.sdk.AdiveryNativeCallback;
import com.adivery.sdk.AdiveryRewardedCallback;
import com.adivery.sdk.BannerType;

/**
 * The SDK in use: configured with the ad server stand-in's app, one button for each kind of ad.
 */
public class MainActivity extends Activity {
    /**
     * Sent as "app_id" in the config request that configure starts in the background.
     */
    public static final String APP_ID = "example-app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Configure has to come before any request: it registers the networks and starts the
        // config fetch that decides which of them can serve.
        Adivery.configure(getApplication(), APP_ID);
        Adivery.setLoggingEnabled(BuildConfig.DEBUG);

        findViewById(R.id.interstitial_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new request and a new waterfall; nothing is cached between
                // clicks.
                Adivery.requestInterstitialAd(MainActivity.this, "interstitial", new AdiveryInterstitialCallback() {
                    @Override
                    public void onAdLoaded(AdiveryLoadedAd ad) {
                        // Shown at once rather than kept for later.
                        ad.show();
                    }

                    @Override
                    public void onAdLoadFailed(int code) {
                        // code is the AdiveryException's error code; AdiveryException.getReason
                        // turns it into text, for example 3 gives "No fill".
                        toast("Interstitial failed: " + code);
                    }
                });
            }
        });

        findViewById(R.id.rewarded_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adivery.requestRewardedAd(MainActivity.this, "rewarded", new AdiveryRewardedCallback() {
                    @Override
                    public void onAdLoaded(AdiveryLoadedAd ad) {
                        ad.show();
                    }

                    @Override
                    public void onAdRewarded() {
                        // Only reports the event; no reward is granted here.
                        toast("Rewarded");
                    }
                });
            }
        });

        findViewById(R.id.banner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adivery.requestBannerAd(MainActivity.this, "banner", BannerType.BANNER, new AdiveryBannerCallback() {
                    @Override
                    public void onAdLoaded(View banner) {
                        ViewGroup container = findViewById(R.id.banner_container);
                        // Clearing first keeps a single banner in the container when the button is
                        // pressed again.
                        container.removeAllViews();
                        container.addView(banner);
                    }
                });
            }
        });

        findViewById(R.id.native_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adivery.requestNativeAd(MainActivity.this, "native", new AdiveryNativeCallback() {
                    @Override
                    public void onAdLoaded(AdiveryNativeAd nativeAd) {
                        ((AdiveryNativeAdView) findViewById(R.id.native_ad_view)).setNativeAd(nativeAd);
                    }
                });
            }
        });
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
