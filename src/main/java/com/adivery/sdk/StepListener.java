/*
 * Reports how one waterfall step ended. A show fires the network's fill events. A failure fires
 * no_fill, logs the reason and moves the loader on to the next network with the failure code.
 */
package com.adivery.sdk;

public class StepListener implements PendingAd.Callback {
    public final WaterfallStep step;

    public StepListener(WaterfallStep step) {
        this.step = step;
    }

    @Override
    public void onShow() {
        step.network.events.fireEvents("fill");
    }

    @Override
    public void onFail(int code) {
        step.network.events.fireEvents("no_fill");

        Logger.info(String.format("Network %s failed to load ad with error: %s",
                step.network.id,
                AdiveryException.getReason(code)));

        step.loader.tryNetwork(step.index + 1, code);
    }
}
