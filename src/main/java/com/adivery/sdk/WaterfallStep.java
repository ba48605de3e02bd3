/*
 * Tries one network of the waterfall on the main thread. It asks the loader to create that
 * network's pending ad from its JSON config and loads it with a StepListener. An
 * IllegalArgumentException while creating or loading skips to the next network with code 3.
 */
package com.adivery.sdk;

public class WaterfallStep implements Runnable {
    public final WaterfallLoader loader;
    public final NetworkAdapter adapter;
    public final PlacementRequest.Network network;
    public final int index;

    public WaterfallStep(WaterfallLoader loader, NetworkAdapter adapter,
                         PlacementRequest.Network network, int index) {
        this.loader = loader;
        this.adapter = adapter;
        this.network = network;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            loader.createAdapter(loader.context, adapter, network.json)
                    .load(new StepListener(WaterfallStep.this));
        } catch (IllegalArgumentException e) {
            loader.tryNetwork(index + 1, 3);
        }
    }
}
