/*
 * Turns the server's config into initialized networks. It posts the app id to the config URL, then
 * walks the "networks" array. Each entry whose "id" names a registered adapter is passed to that
 * adapter's init, together with the config's test_mode flag, and the adapter is added to the
 * manager's active adapters.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app's network config and initializes each listed network that is registered.
 * Callers wait on the manager, so concurrent callers share one fetch; once it has succeeded,
 * prefetch returns at once, and after a failure the next call tries again.
 */
public class AdPrefetcher {
    public final AdManager manager;

    public AdPrefetcher(Context context, AdManager manager) {
        this.manager = manager;
    }

    public void prefetch() {
        synchronized (manager) {
            // Because the manager's lock is held for the whole fetch, a concurrent caller waits
            // here and then returns at once.
            if (manager.networksInitialized) return;
            try {
                JSONObject params = new JSONObject().put("app_id", manager.appId);
                JSONObject config = new AdRequestTask(Environment.getConfigUrl(), params).get();
                boolean testMode = config.optBoolean("test_mode");
                JSONArray networks = config.getJSONArray("networks");
                for (int i = 0; i < networks.length(); i++) {
                    JSONObject entry = networks.getJSONObject(i);
                    NetworkAdapter adapter = manager.registered.get(entry.getString("id"));
                    // An id with no registered adapter is skipped, for example a network whose SDK
                    // reported itself unavailable.
                    if (adapter == null) continue;
                    adapter.init(manager, entry, testMode);
                    synchronized (manager.adapters) {
                        manager.adapters.put(adapter.getName(), adapter);
                    }
                }
                // Set only after the whole array; if init or a JSON read throws partway, adapters
                // added earlier stay in the map and the next call walks every entry again.
                manager.networksInitialized = true;
            } catch (JSONException e) {
                // A config without "networks", or an entry without "id", ends here with code 0.
                throw new AdiveryException("Invalid app config.", e, 0);
            }
        }
    }
}
