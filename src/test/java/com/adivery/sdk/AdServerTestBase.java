/*
 * Base for the SDK tests. Before each test it starts an AdServer on a free loopback port, hands
 * its base URL to the SDK through the adivery.server system property and clears Adivery.instance.
 * After each test it stops the server. Subclasses load ads with the rewarded or interstitial
 * callback, or with requestBanner, and block with waitFor, waitToHear or waitForRequest while the
 * SDK works. Events collect in heard, and requests reads the server's /log so a test can check
 * what the SDK sent.
 */
package com.adivery.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;

/**
 * Starts the ad server stand-in on loopback for each test, points the SDK at it and drops the
 * shared manager, so every test starts as a freshly launched app.
 */
public abstract class AdServerTestBase {
    public AdServer server;
    public Application app;
    /**
     * What the app's callbacks heard, in order; a name ends in "!" when heard off the main thread.
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * The last ad given to onAdLoaded by either fullscreen callback; tests wait for "loaded"
     * before calling show on it.
     */
    public AdiveryLoadedAd loaded;

    public final AdiveryRewardedCallback rewarded = new AdiveryRewardedCallback() {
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
     * Forwards every call to rewarded, so interstitials record into heard and loaded in exactly
     * the same way; there is no reward event to forward.
     */
    public final AdiveryInterstitialCallback interstitial = new AdiveryInterstitialCallback() {
        @Override
        public void onAdLoaded(AdiveryLoadedAd ad) {
            rewarded.onAdLoaded(ad);
        }

        @Override
        public void onAdLoadFailed(int code) {
            rewarded.onAdLoadFailed(code);
        }

        @Override
        public void onAdShown() {
            rewarded.onAdShown();
        }

        @Override
        public void onAdShowFailed(int code) {
            rewarded.onAdShowFailed(code);
        }

        @Override
        public void onAdClicked() {
            rewarded.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            rewarded.onAdClosed();
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash on a fixed one. The data
        // directory is a relative path, so tests must run from the project root.
        server = new AdServer(0, Paths.get("stubs", "adserver"));
        // The SDK is pointed at this server through this property, so it has to be set before a
        // test calls configure.
        System.setProperty("adivery.server", server.base);
        Adivery.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public View banner;

    /**
     * Clears banner first so that an earlier request's view is not taken for this one. It then
     * waits until a view arrives or any event is heard. heard must be empty beforehand, or the
     * wait ends at once. On failure banner stays null and the failure code is in heard.
     */
    public void requestBanner(Context context, String placementId, BannerType type) throws Exception {
        banner = null;
        Adivery.requestBannerAd(context, placementId, type, new AdiveryBannerCallback() {
            @Override
            public void onAdLoaded(View view) {
                banner = view;
            }

            @Override
            public void onAdClicked() {
                hear("clicked");
            }

            @Override
            public void onAdLoadFailed(int code) {
                hear("load failed " + code);
            }
        });
        waitFor(() -> banner != null || !heard.isEmpty());
    }

    public void hear(String event) {
        // Example: "shown" delivered on a background thread is stored as "shown!". An assertEquals
        // on plain names therefore also proves that every callback ran on the main thread.
        heard.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + "!");
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting.");
            // Tests do not run the main looper by themselves, so each pass idles it to run
            // whatever the SDK's threads posted to it. The 10 ms sleep gives those background
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle after the condition holds runs anything posted in the meantime, such as a
        // callback that follows the one awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The requests the stand-in received whose path starts with the prefix, as
     * "method path cookie body" lines from its /log.
     */
    public List<String> requests(String pathPrefix) throws Exception {
        List<String> found = new ArrayList<>();
        try (InputStream in = new URL(server.base + "log").openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                // The limit of -1 keeps trailing empty fields, so a request with no cookie and no
                // body still splits into four fields. fields[1] is the path. The length check
                // skips the single empty line that an empty log gives.
                String[] fields = line.split("\t", -1);
                if (fields.length > 1 && fields[1].startsWith(pathPrefix)) found.add(line);
            }
        }
        return found;
    }

    public void waitToHear(final String event) throws Exception {
        waitFor(() -> heard.contains(event));
    }

    public void waitForRequest(final String pathPrefix) throws Exception {
        // Fetches /log again on every pass, so each check is one extra HTTP request; those
        // requests are logged under /log themselves.
        waitFor(() -> !requests(pathPrefix).isEmpty());
    }
}
