/*
 * Stand-in for the Unity Ads SDK (not the real SDK): only the members UnityAdsAdapter calls.
 * Placements are ready once initialized; show reports start, then finish COMPLETED, to the added
 * listeners. Callbacks arrive later on the main looper.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values set are kept in the app's preferences on commit.
 */
public class MetaData {
    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
