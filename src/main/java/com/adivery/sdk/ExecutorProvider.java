/*
 * Gives every part of the SDK the same thread pool for its background work.
 */
package com.adivery.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one pool that runs requests, downloads and tracking calls. It grows as needed, since a task
 * may wait on others.
 */
public class ExecutorProvider {
    /**
     * A cached pool starts a new thread whenever all existing ones are busy, so a task that waits
     * on other tasks, like enqueueAll, cannot starve them.
     */
    public static final Executor executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }
}
