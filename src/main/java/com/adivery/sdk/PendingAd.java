/*
 * Tracks one ad through its lifecycle. load records the Callback, marks the ad ready and notifies
 * the Listener; fail clears readiness and forwards the error; show forwards to the Callback. Both
 * fail and show require an earlier load, because callback is null until then.
 */
package com.adivery.sdk;

public class PendingAd {
    public interface Callback {
        void onFail(int error);

        void onShow();
    }

    public interface Listener {
        void onReady(PendingAd pending);
    }

    public final Listener loader;
    public Callback callback;
    public boolean ready = false;

    public PendingAd(final Listener loader) {
        this.loader = loader;
    }

    public void fail(int error) {
        ready = false;
        this.callback.onFail(error);
    }

    public void load(Callback callback) {
        this.callback = callback;
        ready = true;
        this.loader.onReady(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        this.callback.onShow();
    }
}
