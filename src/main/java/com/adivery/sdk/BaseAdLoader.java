/*
 * Loaders implement loadAd to fetch an ad and report through a callback typed by ad format.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseAdLoader <Callback extends AdCallback> {
    public abstract void loadAd(Context context, JSONObject config, Callback callback);
}
