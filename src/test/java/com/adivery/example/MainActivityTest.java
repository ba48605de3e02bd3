/*
 * Drives the example app's four buttons against the local ad server and checks that each gives its
 * kind of ad. The interstitial and rewarded buttons must start AdActivity, and the banner button
 * must put exactly one child into banner_container. The native button must fill adivery_headline
 * with the server's headline. Loading goes over HTTP on other threads, so every click is followed
 * by waitFor, which idles the main looper until the expected result shows up.
 */
package com.adivery.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adivery.sdk.AdServerTestBase;
import com.adivery.sdk.networks.adivery.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AdServerTestBase {

    @Test
    public void eachButtonShowsItsKindOfAd() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(activity);

        for (int button : new int[]{R.id.interstitial_button, R.id.rewarded_button}) {
            activity.findViewById(button).performClick();
            waitFor(() -> shadow.peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent that peekNextStartedActivity only looked
            // at, so the second button's check sees only the activity that button started.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        }

        activity.findViewById(R.id.banner_button).performClick();
        final ViewGroup container = activity.findViewById(R.id.banner_container);
        waitFor(() -> container.getChildCount() == 1);

        activity.findViewById(R.id.native_button).performClick();
        final TextView headline = activity.findViewById(R.id.adivery_headline);
        waitFor(() -> "Sample ad".contentEquals(headline.getText()));
    }
}
