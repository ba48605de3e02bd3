/*
 * Runs an ad waterfall for one placement. fetchWaterfall prefetches, checks the impression cap,
 * requests the placement's network list and stores it in waterfall. tryNetwork then walks the list
 * from index 0, running each step on the main thread through WaterfallStep. On failure, that
 * step's StepListener calls tryNetwork with the next index, and once the list runs out the last
 * failure code goes to the callback.
 */
package com.adivery.sdk;

import android.content.Context;

import org.json.JSONObject;

public abstract class WaterfallLoader {
    public final String placementType;
    public final AdManager manager;
    public final AdCallback callback;
    public final String placementId;
    public final Context context;
    /**
     * Null until fetchWaterfall succeeds, so tryNetwork and getEventSet must not run before then.
     */
    public PlacementRequest.AdConfig waterfall;

    public WaterfallLoader(AdManager manager, Context context,
                           String placementType, String placementId, AdCallback callback) {
        this.manager = manager;
        this.context = context;
        this.placementType = placementType;
        this.placementId = placementId;
        this.callback = callback;
    }

    public final void tryNetwork(final int i, int code) {
        final PlacementRequest.AdConfig config = waterfall;

        // Past the end of the list. With two networks, for example, index 2 fires the placement's
        // no_fill events and reports the code from the last failure.
        if (i >= config.networks.length) {
            config.events.fireEvents("no_fill");

            callback.onAdLoadFailed(code);
            return;
        }

        final PlacementRequest.Network network = config.networks[i];
        Logger.info(String.format("Trying network %s.", network.id));

        final NetworkAdapter adapter = manager.getAdapter(network.id);
        if (adapter == null) {
            Logger.warning(String.format("Network %s has not been registered. See documentation for more info.", network.id));
            // An unregistered network is skipped with code 3, so if it is the last one, the
            // placement fails with 3.
            tryNetwork(i + 1, 3);
            return;
        }

        AdUtils.runOnMainThread(new WaterfallStep(this, adapter, network, i));
    }

    public EventSet getEventSet() {
        return waterfall.events;
    }

    public abstract PendingAd createAdapter(Context context, NetworkAdapter adapter,
                                            JSONObject config);

    public void fetchWaterfall() {
        MediaDownload.async(new Runnable() {
            @Override
            public void run() {
                new AdPrefetcher(context,
                        manager.getConfigStore()).prefetch();
            }
        }).map(new Transform<Void, PlacementRequest.AdConfig>() {
            @Override
            public PlacementRequest.AdConfig apply(Void aVoid) {
                // A capped placement fails with code 3 before any placement request is sent.
                if (!manager.getTracker().canFill(placementId))
                    throw new AdiveryException("No Fill", 3);

                return new PlacementRequest(context,
                        placementType, placementId, manager.getUserId()).execute();
            }
        }).then(new ResponseCallback<PlacementRequest.AdConfig>() {
            @Override
            public void onResponse(PlacementRequest.AdConfig response) {
                waterfall = response;

                // Code 3 is reported only if the list is empty, since index 0 is then already past
                // the end.
                tryNetwork(0, 3);
            }
        }).onError(new Transform<Throwable, Void>() {
            @Override
            public Void apply(Throwable t) {
                Logger.error("Failed to fetch waterfall.", t);

                // Failures from the prefetch, the cap check or the request all land here. A code
                // comes only from an AdiveryException that is the cause; otherwise it is 0.
                int errorCode = (t.getCause() instanceof AdiveryException)
                        ? ((AdiveryException) t.getCause()).getErrorCode() : 0;
                callback.onAdLoadFailed(errorCode);
                return null;
            }
        });
    }
}
