/*
 * Holds a single result that completes once. async runs a Provider on the shared pool and
 * completes with its value or with what it threw. Listeners added through whenDone run on the
 * completing thread, or at once if the result is already there, and await blocks until then. map
 * chains a new instance that completes with the transform applied to this value. A failure passes
 * down the chain because await rethrows it inside the next provider.
 */
package com.adivery.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * A small future for work on ExecutorProvider's pool. Steps added with map, then and onError run
 * on the thread that completes this one, or at once when it has already completed.
 */
public class MediaDownload<T> {
    /**
     * Guarded by this instance and drained exactly once, by complete.
     */
    public final List<Runnable> listeners = new ArrayList<>();
    /**
     * done, result and error are written together under the lock, so a waiter that sees done also
     * sees the outcome.
     */
    public boolean done;
    public T result;
    public Throwable error;

    public static <T> MediaDownload<T> async(final Provider<T> provider) {
        final MediaDownload<T> download = new MediaDownload<>();
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download.complete(provider);
            }
        });
        return download;
    }

    /**
     * The Runnable form completes with a null result.
     */
    public static MediaDownload<Void> async(final Runnable task) {
        return async(new Provider<Void>() {
            @Override
            public Void get() {
                task.run();
                return null;
            }
        });
    }

    public static MediaDownload<Void> enqueue(Runnable download) {
        return async(download);
    }

    /**
     * Completes when every download has; fails with the first failure among them.
     */
    public static MediaDownload<Void> enqueueAll(final MediaDownload... downloads) {
        return async(new Runnable() {
            @Override
            public void run() {
                for (MediaDownload download : downloads) {
                    // Waits in order; the first await that throws ends the loop, so later
                    // downloads are not waited on, and that exception becomes this instance's
                    // error.
                    download.await();
                }
            }
        });
    }

    /**
     * Runs the provider and keeps its result or what it threw.
     */
    public final void complete(Provider<T> provider) {
        T value = null;
        Throwable failure = null;
        try {
            value = provider.get();
        } catch (Throwable t) {
            failure = t;
        }
        List<Runnable> pending;
        // Setting done and taking the listeners in one locked block means a whenDone that races
        // with completion is either queued before the copy or sees done and runs itself, never
        // lost and never run twice.
        synchronized (this) {
            result = value;
            error = failure;
            done = true;
            notifyAll();
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Runs outside the lock, so a listener that calls await or whenDone on this instance does
        // not deadlock.
        for (Runnable listener : pending) {
            listener.run();
        }
    }

    public final void whenDone(Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        // Already done, so the listener runs on the caller's thread.
        listener.run();
    }

    /**
     * Blocks until done; a failure is thrown again, as an AdiveryException when it was not
     * unchecked.
     */
    public T await() {
        synchronized (this) {
            // The loop guards against spurious wakeups.
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt becomes error code 0; throwing InterruptedException has already
                    // cleared the thread's interrupt flag.
                    throw new AdiveryException("Interrupted while waiting.", e, 0);
                }
            }
        }
        if (error instanceof RuntimeException) throw (RuntimeException) error;
        // A checked error is wrapped with code 0 and keeps the cause's message.
        if (error != null) throw new AdiveryException(error.getMessage(), error, 0);
        return result;
    }

    public <R> MediaDownload<R> map(final Transform<T, R> transform) {
        final MediaDownload<R> next = new MediaDownload<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                next.complete(new Provider<R>() {
                    @Override
                    public R get() {
                        // await does not block here, because this instance has completed; if it
                        // failed, the throw becomes the next instance's error and transform is
                        // never called.
                        return transform.apply(await());
                    }
                });
            }
        });
        return next;
    }

    public MediaDownload<T> then(final ResponseCallback<? super T> callback) {
        return map(new Transform<T, T>() {
            @Override
            public T apply(T value) {
                // The callback sees the value and the chain passes it on unchanged; an exception
                // from the callback fails the returned instance.
                callback.onResponse(value);
                return value;
            }
        });
    }

    /**
     * The handler gets a wrapper whose getCause() is what the failed step threw.
     */
    public MediaDownload<T> onError(final Transform<Throwable, Void> handler) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                // Only this instance's own error reaches the handler, wrapped in an
                // ExecutionException; a success does not call it.
                if (error != null) handler.apply(new ExecutionException(error));
            }
        });
        // Returns this rather than a new instance, so the handler's return value is dropped and
        // steps chained after onError never wait on it.
        return this;
    }
}
