/*
 * Checks Adivery-network banners against the local server. requestWebBanner loads the "banner"
 * placement and takes the AdWebView out of the returned FrameLayout. The tests compare the view's
 * layout size in pixels for each BannerType and check that visibility tracking starts only once
 * the view is attached. They also route a click through the JavaScript bridge to the app's
 * callback and expect code 3 when no network can fill the placement.
 */
package com.adivery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest extends AdServerTestBase {
    public Activity activity;

    @Before
    public void configure() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adivery.configure(app, "example-app");
    }

    public AdWebView requestWebBanner(BannerType type) throws Exception {
        requestBanner(activity, "banner", type);
        // The banner callback gives a FrameLayout whose first child is the AdWebView; these casts
        // fail if anything else fills the placement.
        return (AdWebView) ((FrameLayout) banner).getChildAt(0);
    }

    public int px(int dp) {
        // Rounds AdUtils.dpToPx for the test activity to whole pixels, so the results can be
        // compared with integer layout params.
        return Math.round(AdUtils.dpToPx(dp, activity));
    }

    public static boolean isTracked(AdWebView webView) {
        // Compares each watcher's referenced view by identity, so only this exact view counts as
        // tracked.
        for (ViewVisibilityTracker.VisibilityWatcher watcher : ViewVisibilityTracker.trackedViews) {
            if (watcher.getViewRef().get() == webView) return true;
        }
        return false;
    }

    @Test
    public void bannerHoldsTheWebAdTracksItsVisibilityAndReportsClicks() throws Exception {
        AdWebView webView = requestWebBanner(BannerType.BANNER);
        // The detached view must not be tracked yet. setContentView below attaches it, and that
        // attachment is what must register it.
        assertFalse(isTracked(webView));
        assertEquals(px(320), webView.getLayoutParams().width);
        assertEquals(px(50), webView.getLayoutParams().height);

        activity.setContentView(banner);
        assertTrue(isTracked(webView));

        ((AdWebView.JsBridge) shadowOf(webView).getJavascriptInterface("Environment")).onAdClicked();
        waitToHear("clicked");
        assertEquals(Arrays.asList("clicked"), heard);
    }

    @Test
    public void eachTypeGivesItsSize() throws Exception {
        BannerType[] types = {BannerType.LARGE_BANNER, BannerType.MEDIUM_RECTANGLE, BannerType.FLEX_BANNER};
        // FLEX_BANNER expects a MATCH_PARENT width with a 50 dp height, not a fixed width.
        int[][] sizes = {{px(320), px(100)}, {px(300), px(250)}, {ViewGroup.LayoutParams.MATCH_PARENT, px(50)}};
        for (int i = 0; i < types.length; i++) {
            ViewGroup.LayoutParams params = requestWebBanner(types[i]).getLayoutParams();
            assertEquals(sizes[i][0], params.width);
            assertEquals(sizes[i][1], params.height);
        }
    }

    @Test
    public void bannerFailsWhenEveryNetworkFails() throws Exception {
        // This placement yields no view, so banner stays null and heard holds only the failure
        // code.
        requestBanner(activity, "no-bundle", BannerType.BANNER);
        assertEquals(Arrays.asList("load failed 3"), heard);
    }
}
