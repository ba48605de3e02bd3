/*
 * Full-screen host for one AdResponse. start parks the response in the static pending map and
 * sends only its key in the intent. onCreate takes the response out and builds an AdWebView whose
 * close event finishes the activity.
 */
package com.adivery.sdk.networks.adivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adivery.sdk.AdResponse;
import com.adivery.sdk.AdWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a full-screen web ad. The creative closes it; back is passed on to the creative.
 */
public class AdActivity extends Activity {
    /**
     * Extra name for the key into pending, not for the response itself.
     */
    public static final String EXTRA_RESPONSE = "com.adivery.sdk.response";
    /**
     * Responses waiting for their activity, keyed by the id the intent carries.
     */
    public static final Map<String, AdResponse> pending = new HashMap<>();

    public AdWebView webView;

    public static void start(Context context, AdResponse response) {
        // The key is the response's identity hash, written as decimal text.
        String key = String.valueOf(System.identityHashCode(response));
        synchronized (pending) {
            pending.put(key, response);
        }
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(EXTRA_RESPONSE, key);
        // Needed because the context may be an application context; starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdResponse response;
        synchronized (pending) {
            // remove both fetches the response and drops its entry, so each parked response is
            // shown by at most one activity.
            response = pending.remove(getIntent().getStringExtra(EXTRA_RESPONSE));
        }
        // A response is gone once shown, so an activity the system recreates has nothing to show.
        if (response == null) {
            finish();
            return;
        }
        webView = new AdWebView(this, response, new AdWebView.ShowListener() {
            @Override
            public void onClosed() {
                finish();
            }
        });
        setContentView(webView);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the ad by itself; only the
        // creative's close event finishes the activity.
        webView.notifyBackPressed();
    }
}
