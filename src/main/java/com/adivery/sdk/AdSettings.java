/*
 * Wraps an ad's config JSON; openLandingUrl passes that config's "landing_url" value to
 * AdUtils.openUrl with the given context.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public class AdSettings {
    public final JSONObject config;

    public AdSettings(JSONObject config) {
        this.config = config;
    }

    public void openLandingUrl(Context context) {
        AdUtils.openUrl(context, config.optString("landing_url"));
    }
}
