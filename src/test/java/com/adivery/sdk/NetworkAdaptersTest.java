/*
 * Exercises the third-party adapters through the same Adivery API. Each test waits until configure
 * has initialized the networks, then loads placements routed to AdMob, AdColony or Unity Ads. The
 * tests check the events heard, the banner sizes, the consent passed to the libraries, and the
 * codes given when a unit, an activity or a placement is missing.
 */
package com.adivery.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest extends AdServerTestBase {
    public Activity activity;

    @Before
    public void configure() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adivery.configure(app, "example-app");
        // Waits for networksInitialized so that no test requests an ad while adapters are still
        // being set up.
        waitFor(() -> Adivery.getInstance().networksInitialized);
    }

    /**
     * Loads an interstitial, then a rewarded ad of the placement, showing each.
     */
    public void loadAndShowBoth(String placementId) throws Exception {
        Adivery.requestInterstitialAd(activity, placementId, interstitial);
        waitToHear("loaded");
        loaded.show();
        waitToHear("closed");
        Adivery.requestRewardedAd(activity, placementId, rewarded);
        // Four events: the interstitial's loaded, shown and closed, plus the rewarded "loaded"; no
        // click is made here.
        waitFor(() -> heard.size() == 4);
        loaded.show();
        // Seven events: the rewarded ad's shown, rewarded and closed added to the four before.
        waitFor(() -> heard.size() == 7);

        assertEquals(Arrays.asList("loaded", "shown", "closed", "loaded", "shown", "rewarded", "closed"), heard);
    }

    @Test
    public void adMobInterstitialAndRewardedShowAndReport() throws Exception {
        loadAndShowBoth("admob");
    }

    @Test
    public void adMobBannersHaveTheTypesAdSizeAndReportClicks() throws Exception {
        BannerType[] types = {BannerType.BANNER, BannerType.LARGE_BANNER, BannerType.MEDIUM_RECTANGLE};
        AdSize[] sizes = {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE};
        for (int i = 0; i < types.length; i++) {
            requestBanner(activity, "admob", types[i]);
            // Each BannerType must map to the matching AdSize.
            assertEquals(sizes[i], ((AdView) banner).getAdSize());
        }
        // Clicks the last banner requested, the MEDIUM_RECTANGLE one.
        banner.performClick();
        waitToHear("clicked");
        heard.clear();

        requestBanner(activity, "admob", BannerType.FLEX_BANNER);
        // FLEX_BANNER is refused for this placement, and the request ends with code 3.
        assertEquals(Arrays.asList("load failed 3"), heard);
    }

    @Test
    public void adMobFailsWithoutAdUnitIdOrWithoutActivityForRewarded() throws Exception {
        Adivery.requestInterstitialAd(activity, "admob-no-unit", interstitial);
        waitToHear("loaded");
        waitForRequest("/track/admob-no-unit/1/fill");
        // Network 0, AdMob without a unit id, reports no_fill and the next network fills instead.
        assertEquals(1, requests("/track/admob-no-unit/0/no_fill").size());

        // Passing the application instead of an activity makes this rewarded load fail with 0.
        Adivery.requestRewardedAd(app, "admob", rewarded);
        waitToHear("load failed 0");
    }

    @Test
    public void adColonyFillsItsZoneAndRewardsOnlyTheAdsOwnZone() throws Exception {
        loadAndShowBoth("adcolony");
        heard.clear();

        // A reward for another zone must not reach the callback. heard was cleared, so only the
        // next failure may appear in it.
        AdColony.rewardListener.onReward(new AdColonyReward("zone-2"));
        Adivery.requestInterstitialAd(activity, "adcolony-other-zone", interstitial);
        waitToHear("load failed 3");
        assertEquals(Arrays.asList("load failed 3"), heard);
    }

    @Test
    public void adColonyAndUnityAdsGetTheUsersConsentInLiveMode() {
        AdManager manager = Adivery.getInstance();
        for (String id : new String[]{"ADCOLONY", "UNITYADS"}) {
            NetworkAdapter adapter = manager.getAdapter(id);
            adapter.setConsent(true);
            // Consent is set before init runs again, so each library receives it during init.
            adapter.init(manager, adapter.getOptions(), false);
        }
        assertEquals("1", AdColony.appOptions.privacyConsent.get("GDPR"));
        // Unity's consent is checked through the shared preferences its metadata is written to.
        assertEquals("true", app.getSharedPreferences("unityads-metadata", 0).getString("gdpr.consent", null));
    }

    @Test
    public void unityAdsShowsThroughItsListenerAndFailsWithoutActivityOrPlacement() throws Exception {
        loadAndShowBoth("unity");
        heard.clear();

        Adivery.requestInterstitialAd(app, "unity", interstitial);
        Adivery.requestRewardedAd(activity, "unity-no-placement", rewarded);
        waitFor(() -> heard.size() == 2);
        // The two failures can arrive in either order, so they are sorted before comparing: one
        // comes from the missing activity, the other from the missing placement.
        Collections.sort(heard);
        assertEquals(Arrays.asList("load failed 0", "load failed 1"), heard);
    }
}
