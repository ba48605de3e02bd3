/*
 * Checks Adivery.configure and the global setters against the local server. configure posts the
 * app id to /config and registers one adapter per listed network, passing each library the ids
 * from the config. An unknown app leaves no adapter. setUserId controls whether /ad bodies carry
 * user_id, and setLoggingEnabled gates Logger output under the Adivery tag.
 */
package com.adivery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest extends AdServerTestBase {

    @Test
    public void configureFetchesTheAppConfigAndInitializesEachListedNetwork() throws Exception {
        Adivery.configure(app, "example-app");
        final AdManager manager = Adivery.getInstance();
        // Waits until the UNITYADS adapter exists and UnityAds reports itself initialized, so the
        // checks below run after network setup.
        waitFor(() -> manager.getAdapter("UNITYADS") != null && UnityAds.initialized);

        assertTrue(requests("/config").get(0).endsWith("\t{\"app_id\":\"example-app\"}"));
        for (String id : Arrays.asList("ADIVERY", "ADMOB", "ADCOLONY", "UNITYADS")) {
            assertEquals(id, manager.getAdapter(id).getName());
        }
        assertEquals("admob-app", MobileAds.appId);
        assertEquals("adcolony-app", AdColony.appId);
        assertEquals(Collections.singleton("zone-1"), AdColony.zones);
        assertEquals("unity-game", UnityAds.gameId);
        // The config's impression caps are loaded into the tracker keyed by placement id, and
        // "capped" must be among them.
        assertTrue(manager.getTracker().caps.containsKey("capped"));
        // configure also downloads preload.png ahead of any ad request.
        waitForRequest("/files/preload.png");
    }

    @Test
    public void unknownAppLeavesNoNetworkAndRequestsFail() throws Exception {
        Adivery.configure(app, "unknown-app");
        Adivery.requestInterstitialAd(app, "interstitial", interstitial);
        // The request fails with code 0, not the 3 of an unfilled placement.
        waitToHear("load failed 0");

        assertNull(Adivery.getInstance().getAdapter("ADIVERY"));
        // Two /config posts are expected after the 404, yet none to /ad.
        assertEquals(2, requests("/config").size());
        assertTrue(requests("/ad").isEmpty());
    }

    @Test
    public void userIdIsSentWhenSetAndLeftOutWhenEmpty() throws Exception {
        Adivery.configure(app, "example-app");
        Adivery.setUserId("u1");
        Adivery.requestInterstitialAd(app, "unknown-placement", interstitial);
        waitToHear("load failed 3");
        Adivery.setUserId("");
        Adivery.requestInterstitialAd(app, "unknown-placement", interstitial);
        // Waits for a second entry, because the first failure already put "load failed 3" into
        // heard.
        waitFor(() -> heard.size() == 2);

        // get(0) and get(1) are the two /ad posts in order. An empty user id must drop the key
        // entirely instead of sending it blank.
        assertTrue(requests("/ad").get(0).contains("\"user_id\":\"u1\""));
        assertFalse(requests("/ad").get(1).contains("user_id"));
    }

    @Test
    public void loggingFollowsSetLoggingEnabled() {
        Adivery.setLoggingEnabled(true);
        Logger.info("on");
        Adivery.setLoggingEnabled(false);
        Logger.info("off");

        // Only the message logged while logging was enabled reaches the log.
        assertEquals(1, ShadowLog.getLogsForTag("Adivery").size());
        assertEquals("on", ShadowLog.getLogsForTag("Adivery").get(0).msg);
    }
}
