/*
 * Holds impression caps and show times per placement, all guarded by the instance lock. Caps come
 * in through setImpressionCaps, and impressions through trackImpression or markShown. canFill and
 * canShow both defer to isAllowed, so loading and showing are held to the same cap.
 */
package com.adivery.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Impression caps per placement. A cap {"placement_id", "count", "interval"} allows a show while
 * fewer than count impressions of that placement fall in the last interval seconds. A placement
 * without a cap is always allowed.
 */
public class AdTracker {
    /**
     * Keyed by "placement_id"; a later cap for the same placement replaces the earlier one.
     */
    public final Map<String, JSONObject> caps = new HashMap<>();
    /**
     * Show times in milliseconds, appended on every impression and never removed here.
     */
    public final Map<String, List<Long>> impressions = new HashMap<>();

    public synchronized void setImpressionCaps(JSONArray impressionCaps) {
        // Replaces every cap, but impressions already recorded still count against the new ones.
        caps.clear();
        for (int i = 0; i < impressionCaps.length(); i++) {
            JSONObject cap = impressionCaps.optJSONObject(i);
            if (cap != null) caps.put(cap.optString("placement_id"), cap);
        }
    }

    public synchronized boolean isAllowed(String placementId) {
        JSONObject cap = caps.get(placementId);
        List<Long> shown = impressions.get(placementId);
        // A placement with no recorded impression is allowed even when it has a cap.
        if (cap == null || shown == null) return true;
        // interval is in seconds and the times are in milliseconds; interval 60 gives since = now
        // - 60000.
        long since = System.currentTimeMillis() - cap.optLong("interval") * 1000;
        int count = 0;
        for (long time : shown) {
            if (time > since) count++;
        }
        // With count 2 and interval 60, and shows 90, 30 and 10 seconds ago, two fall inside the
        // window and 2 < 2 is false, so the placement is blocked.
        return count < cap.optInt("count");
    }

    public boolean canFill(String placementId) {
        return isAllowed(placementId);
    }

    public boolean canShow(String placementId) {
        return isAllowed(placementId);
    }

    public synchronized void trackImpression(String placementId) {
        List<Long> shown = impressions.get(placementId);
        if (shown == null) {
            shown = new ArrayList<>();
            impressions.put(placementId, shown);
        }
        shown.add(System.currentTimeMillis());
    }

    public void markShown(String placementId) {
        trackImpression(placementId);
    }
}
