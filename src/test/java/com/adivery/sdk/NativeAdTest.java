/*
 * Tests native ads. loadNativeAdView requests the "native" placement and builds an
 * AdiveryNativeAdView from the native_ad layout attribute, and setNativeAd binds the ad's text and
 * images into that layout's views. The tests check the binding and exactly one impression while
 * the view stays visible. They also check the click's tracking and landing page, no impression
 * when the view is mostly covered, a load failure without a headline, and setNativeAdLayout hiding
 * empty fields and requiring adivery_headline.
 */
package com.adivery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends AdServerTestBase {
    public Activity activity;
    public AdiveryNativeAd nativeAd;

    public final AdiveryNativeCallback callback = new AdiveryNativeCallback() {
        @Override
        public void onAdLoaded(AdiveryNativeAd ad) {
            nativeAd = ad;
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
        public void onAdClicked() {
            hear("clicked");
        }
    };

    @Before
    public void configure() {
        // The activity window is also given focus, so the ad view sits in a focused, visible
        // window for the impression checks.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        Adivery.configure(app, "example-app");
    }

    /**
     * Loads the "native" placement and gives it an AdiveryNativeAdView with the native_ad layout
     * by its attribute, not yet bound.
     */
    public AdiveryNativeAdView loadNativeAdView() throws Exception {
        Adivery.requestNativeAd(activity, "native", callback);
        waitToHear("loaded");
        // Built from an AttributeSet instead of inflated XML, so the layout comes from the
        // attribute the view's constructor reads.
        return new AdiveryNativeAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adivery_native_ad_layout, "@layout/native_ad").build());
    }

    @Test
    public void nativeAdFillsItsLayoutRecordsOneImpressionAndOpensItsLandingUrl() throws Exception {
        AdiveryNativeAdView view = loadNativeAdView();
        view.setNativeAd(nativeAd);
        activity.setContentView(view);

        assertEquals("Sample ad", view.headlineView.getText().toString());
        assertEquals("Open", view.callToActionView.getText().toString());
        assertEquals("An ad of the stand-in server", view.descriptionView.getText().toString());
        assertEquals("Stand-in advertiser", view.advertiserView.getText().toString());
        assertNotNull(view.iconView.getDrawable());
        assertNotNull(view.imageView.getDrawable());

        // Moves the main looper clock on by two seconds so that time-based visibility checks can
        // complete before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.callToActionView.performClick();
        waitForRequest("/track/native/click");

        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
        // Exactly one impression, even though the view stayed visible for the whole two seconds.
        assertEquals(1, requests("/track/native/impression").size());
        assertEquals(server.base + "landing/native", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void nativeAdCoveredSixtyPercentByALaterSiblingRecordsNoImpression() throws Exception {
        AdiveryNativeAdView view = loadNativeAdView();
        // The view is 400 px tall and this later sibling, drawn on top, covers its top 240 px.
        // That is 240/400 = 60% hidden and only 40% visible, which must not count as an
        // impression.
        View cover = new View(activity);
        cover.setBackgroundColor(Color.BLACK);
        FrameLayout content = new FrameLayout(activity);
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400));
        content.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 240));
        activity.setContentView(content);
        // Here the ad is bound after the view is attached, the reverse order of the first test.
        view.setNativeAd(nativeAd);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("loaded"), heard);
        assertEquals(0, requests("/track/native/impression").size());
    }

    @Test
    public void nativeAdWithoutHeadlineFailsToLoad() throws Exception {
        Adivery.requestNativeAd(activity, "native-no-headline", callback);
        waitToHear("load failed 0");
        assertNull(nativeAd);
    }

    @Test
    public void setNativeAdLayoutBindsHidesEmptyViewsAndRefusesLayoutsWithoutHeadline() {
        // Built without attributes, so setNativeAdLayout below supplies the layout after the ad is
        // set; the views must be bound on that layout change as well.
        AdiveryNativeAdView view = new AdiveryNativeAdView(activity);
        view.setNativeAd(new AdiveryNativeAd() {
            public String getHeadline() { return "Headline"; }
            // An empty description and null images must hide their views, while a non-empty
            // advertiser stays visible.
            public String getDescription() { return ""; }
            public String getAdvertiser() { return "Advertiser"; }
            public String getCallToAction() { return "Go"; }
            public Drawable getIcon() { return null; }
            public Drawable getImage() { return null; }
            public void recordImpression() { }
            public void recordClick() { }
        });
        view.setNativeAdLayout(R.layout.native_ad);

        assertEquals("Headline", view.headlineView.getText().toString());
        assertEquals(View.VISIBLE, view.advertiserView.getVisibility());
        assertEquals(View.GONE, view.descriptionView.getVisibility());
        assertEquals(View.GONE, view.iconView.getVisibility());
        assertEquals(View.GONE, view.imageView.getVisibility());

        // Clearing the ad and then clicking must not throw, since the click has no ad to report
        // to.
        view.setNativeAd(null);
        view.callToActionView.performClick();

        try {
            // simple_list_item_1 has no adivery_headline view, so the layout is refused.
            view.setNativeAdLayout(android.R.layout.simple_list_item_1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("You must provide adivery_headline in native ad layout.", e.getMessage());
        }
    }
}
