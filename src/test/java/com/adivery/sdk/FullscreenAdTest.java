/*
 * Runs interstitial and rewarded ads end to end. A request loads the placement's waterfall from
 * /ad, show starts AdActivity, and play drives the creative's JavaScript bridge. The test can then
 * check the callbacks heard, the landing page opened and the tracking URLs the server logged.
 * Further tests cover networks skipped in a waterfall, no-fill, the impression cap, a cookie kept
 * across a restart, and the media cache.
 */
package com.adivery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adivery.sdk.networks.adivery.AdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdTest extends AdServerTestBase {

    public AdActivity showInAdActivity() {
        // show only sends the intent, and the activity is not launched by itself here, so
        // AdActivity is built from that intent by hand.
        loaded.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /**
     * Plays the creative's script through the bridge: shown, a click, then close.
     */
    public void play(AdActivity activity, boolean rewarded) throws Exception {
        // "Environment" is the name the bridge is registered under on the ad's web view; calling
        // its methods directly plays the part of the creative's script.
        AdWebView.JsBridge bridge = (AdWebView.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Environment");
        bridge.onAdInitialized();
        bridge.onAdShown();
        bridge.onAdClicked();
        // Starts an activity whose data is the landing URL, which the interstitial test reads
        // afterwards.
        bridge.openLandingUrl();
        if (rewarded) bridge.onAdRewarded();
        bridge.onAdClosed();
        // Callbacks reach the app through the main looper, and waitToHear idles it until "closed"
        // arrives.
        waitToHear("closed");
    }

    @Test
    public void interstitialShowsInAdActivityAndReportsToTheAppOnTheMainThread() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "interstitial", interstitial);
        waitToHear("loaded");

        AdActivity activity = showInAdActivity();
        play(activity, false);

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), heard);
        // Closing from the creative must finish AdActivity.
        assertTrue(activity.isFinishing());
        // After AdActivity has been taken, the next started activity is the landing page, with the
        // URL from the ad data.
        assertEquals(server.base + "landing/interstitial", shadowOf(app).getNextStartedActivity().getDataString());
        // 0 in the track path is the waterfall's first network, which filled.
        waitForRequest("/track/interstitial/0/fill");
    }

    @Test
    public void backIsPassedToTheCreative() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "interstitial", interstitial);
        waitToHear("loaded");
        AdActivity activity = showInAdActivity();

        activity.onBackPressed();

        // Back is handed to the page as a javascript: URL instead of closing the activity, so the
        // activity keeps running.
        assertEquals("javascript:window.Sandbox.onBackPressed();", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rewardedReportsTheRewardAndFiresTheCompleteEvents() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestRewardedAd(app, "rewarded", rewarded);
        waitToHear("loaded");

        play(showInAdActivity(), true);

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "rewarded", "closed"), heard);
        // The complete event of a rewarded ad must be sent after the reward.
        waitForRequest("/track/rewarded/complete");
    }

    @Test
    public void waterfallPassesUnregisteredAndFailingNetworksToTheNext() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "waterfall", interstitial);
        waitToHear("loaded");

        // Expected: network 0 is passed over without any tracking, network 1 reports no_fill, and
        // network 2 fills. Because a network filled, no placement-wide no_fill is sent.
        waitForRequest("/track/waterfall/2/fill");
        assertEquals(1, requests("/track/waterfall/1/no_fill").size());
        assertTrue(requests("/track/waterfall/0/").isEmpty());
        assertTrue(requests("/track/waterfall/no_fill").isEmpty());
    }

    @Test
    public void loadFailsWithNoFillWhenEveryNetworkFails() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "no-bundle", interstitial);
        // An unknown placement gets an empty waterfall from the server and fails with the same
        // code 3 as a placement whose networks all fail.
        Adivery.requestRewardedAd(app, "unknown-placement", rewarded);
        waitFor(() -> heard.size() == 2);

        assertEquals(Arrays.asList("load failed 3", "load failed 3"), heard);
        waitForRequest("/track/no-bundle/no_fill");
        // Both network 0's own no_fill and the placement-wide no_fill must be sent.
        assertEquals(1, requests("/track/no-bundle/0/no_fill").size());
    }

    @Test
    public void impressionCapRefusesTheSecondShowAndFurtherRequests() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "capped", interstitial);
        waitToHear("loaded");
        // The cap here allows one impression. This show plays in full; the second show of the same
        // ad then fails with 3, and so does a new request.
        play(showInAdActivity(), false);

        loaded.show();
        Adivery.requestInterstitialAd(app, "capped", interstitial);
        waitToHear("load failed 3");

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed", "show failed 3", "load failed 3"), heard);
    }

    @Test
    public void trackingCallsCarryTheServersCookieAcrossRestarts() throws Exception {
        Adivery.configure(app, "example-app");
        // Maps the event name "e" to one tracking URL on the server; fireEvents requests every URL
        // listed under that name.
        EventSet events = new EventSet(new JSONObject().put("e", new org.json.JSONArray().put(server.base + "track/cookie")));
        events.fireEvents("e");
        // The first response sets uid=1. Waiting until the store holds it makes sure the second
        // call carries the cookie.
        waitFor(() -> !CookieManager.store.getCookies().isEmpty());
        events.fireEvents("e");
        waitFor(() -> requests("/track/cookie").size() == 2);

        // Dropping both the manager and the in-memory cookie store acts as an app restart, so
        // uid=1 on the third call must come from stored cookies.
        Adivery.instance = null;
        CookieManager.store = null;
        Adivery.configure(app, "example-app");
        events.fireEvents("e");
        waitFor(() -> requests("/track/cookie").size() == 3);

        for (String request : requests("/track/cookie").subList(1, 3)) {
            assertEquals("uid=1", request.split("\t", -1)[2]);
        }
        // The very first call had no cookie yet, which the log records as an empty field.
        assertEquals("", requests("/track/cookie").get(0).split("\t", -1)[2]);
    }

    @Test
    public void mediaIsCachedOnceAndPreloadedAndStaleFilesAreTrimmed() throws Exception {
        File cache = AdUtils.getCacheDirectory(app);
        File stale = new File(cache, "stale.png");
        File fresh = new File(cache, "fresh.png");
        assertTrue(stale.createNewFile() && fresh.createNewFile());
        // Backdates stale by 25 hours so that trimming removes it, while fresh, just created, must
        // be kept.
        assertTrue(stale.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L));

        Adivery.configure(app, "example-app");
        Adivery.requestInterstitialAd(app, "interstitial", interstitial);
        waitToHear("loaded");
        // The second load of the same placement must reuse the cached ad.html and image.png, hence
        // exactly one request each.
        Adivery.requestInterstitialAd(app, "interstitial", interstitial);
        waitFor(() -> heard.size() == 2);

        assertEquals(1, requests("/files/ad.html").size());
        assertEquals(1, requests("/files/image.png").size());
        // Cached files are named by the base-36 hash of their URL plus the file's extension.
        assertTrue(new File(cache, AdUtils.hashToBase36(server.base + "files/ad.html") + ".html").isFile());
        waitFor(() -> new File(cache, AdUtils.hashToBase36(server.base + "files/preload.png") + ".png").isFile());
        waitFor(() -> !stale.exists());
        assertTrue(fresh.exists());
    }
}
