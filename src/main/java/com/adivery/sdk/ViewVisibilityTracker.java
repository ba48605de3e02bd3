/*
 * Watches views for visibility and impressions, keeping one VisibilityWatcher per tracked View in
 * the static trackedViews list. A watcher re-checks visibility on each pre-draw pass and reports
 * onVisible the first time the view is sufficiently visible. It reports onImpression once the view
 * has stayed visible for durationMs. Detaching the view, losing the view to garbage collection, or
 * the timer firing all end in stop(), which removes the listeners and takes the watcher out of the
 * list.
 */
package com.adivery.sdk;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewVisibilityTracker {

    /**
     * Shared across all callers. Every add or remove on this list happens inside a block
     * synchronized on it.
     */
    public static final ArrayList<VisibilityWatcher> trackedViews = new ArrayList<>();

    public static ArrayList<VisibilityWatcher> getTrackedViews() {
        return trackedViews;
    }

    public static void stopTracking(View view) {
        synchronized (getTrackedViews()) {
            for (VisibilityWatcher watcher : trackedViews) {
                // Views are compared by identity, so a watcher whose view was collected never
                // matches. The loop breaks right after removal, because stop() has already taken
                // the watcher out of the list being iterated.
                if (watcher.getViewRef().get() == view) {
                    watcher.stop();
                    trackedViews.remove(watcher);
                    break;
                }
            }
        }
    }

    public static void startTracking(View view, long durationBeforeFiringEvent, float minimumVisibilityRatio, VisibilityCallback callback) {
        synchronized (getTrackedViews()) {
            // Any existing watcher for the view is stopped first, so a view never has two
            // watchers. The nested synchronized block is reentrant on the same lock.
            stopTracking(view);
            VisibilityWatcher watcher = new VisibilityWatcher(view, durationBeforeFiringEvent, minimumVisibilityRatio, callback);
            trackedViews.add(watcher);
            watcher.start();
        }
    }

    public static class VisibilityWatcher {
        public ViewTreeObserver.OnPreDrawListener preDrawListener;
        /**
         * Runs stop() once durationMs has passed since the timer started. stop() then does the
         * elapsed-time check that fires onImpression.
         */
        public final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                stop();
            }
        };
        public final long durationMs;
        public final VisibilityCallback callback;
        public final float thresholdRatio;
        public View.OnAttachStateChangeListener attachListener;
        public long visibleSince;
        public boolean visible;
        public boolean timerRunning;
        public boolean impressionDone;
        /**
         * The reference is weak so tracking does not keep the view alive; every method stops the
         * watcher once the reference is cleared.
         */
        public final WeakReference<View> viewRef;

        public VisibilityWatcher(View view, long durationMs, float thresholdRatio, VisibilityCallback listener) {
            viewRef = new WeakReference<>(view);
            this.durationMs = durationMs;
            this.thresholdRatio = thresholdRatio;
            this.callback = listener;
        }

        public final void stop() {
            View view = viewRef.get();
            if (view != null) {
                // Example: with durationMs 1000 and visibleSince at t, a stop at t+1200 fires
                // onImpression, while a stop at t+400 (say, from a detach) does not. A negative
                // durationMs, or a visibleSince reset to 0, skips this check.
                if (visible && !impressionDone && durationMs > -1 && visibleSince > 0) {
                    long visibleDuration = System.currentTimeMillis() - visibleSince;
                    if (visibleDuration >= durationMs) {
                        impressionDone = true;
                        callback.onImpression();
                    }
                }
                view.removeOnAttachStateChangeListener(attachListener);
                ViewTreeObserver observer = view.getViewTreeObserver();
                observer.removeOnPreDrawListener(preDrawListener);
            }
            // The cancel and removal run even when the view is gone, so the watcher leaves the
            // list after every stop.
            AdUtils.cancelOnMainThread(timeoutTask);
            synchronized (getTrackedViews()) {
                getTrackedViews().remove(this);
            }
        }

        public void start() {
            View view = viewRef.get();
            if (view == null) {
                stop();
                return;
            }
            // Listeners are created once and reused, so stop() can remove the exact instances that
            // start() added.
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        check();
                        return true;
                    }
                };
            }
            if (attachListener == null) {
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        stop();
                    }
                };
            }
            view.addOnAttachStateChangeListener(attachListener);
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnPreDrawListener(preDrawListener);
            // Checks right away, so an already visible view starts its timer without waiting for
            // the next draw.
            check();
        }

        public void check() {
            View view = viewRef.get();
            if (view == null) {
                stop();
                return;
            }
            if (AdUtils.isViewSufficientlyVisible(view, thresholdRatio)) {
                if (!visible) {
                    callback.onVisible();
                    visible = true;
                }
                // The timer starts only once per visible stretch and never after an impression, so
                // repeated pre-draws do not restart it.
                if (!timerRunning && !impressionDone) {
                    AdUtils.postOnMainThreadDelayed(timeoutTask, durationMs);
                    visibleSince = System.currentTimeMillis();
                    timerRunning = true;
                }
            } else {
                // When the view stops being sufficiently visible, the stretch resets: the timeout
                // is cancelled and visibleSince is cleared, so the next visible period counts from
                // zero. visible stays true, so onVisible fires at most once per watcher.
                if (!impressionDone) {
                    AdUtils.cancelOnMainThread(timeoutTask);
                    timerRunning = false;
                    visibleSince = 0;
                }
            }

        }

        WeakReference<View> getViewRef() {
            return this.viewRef;
        }
    }

    public interface VisibilityCallback {
        void onImpression();

        void onVisible();
    }
}
