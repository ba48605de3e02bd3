/*
 * Tracks one Worker per WorkerThread. attach adds a worker under the instance lock; onWorkerExit
 * removes the thread's worker and logs the exception if the thread ended because of one.
 */
package com.adivery.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The workers of a pool of WorkerThreads.
 */
public class ThreadPools {
    public final List<Worker> workers = new ArrayList<>();

    public static class Worker {
        public final WorkerThread thread;
        public Runnable task;

        public Worker(WorkerThread thread) {
            this.thread = thread;
        }
    }

    /**
     * Each call adds a new Worker, so attaching the same thread twice leaves two entries.
     */
    public synchronized Worker attach(WorkerThread thread) {
        Worker worker = new Worker(thread);
        workers.add(worker);
        return worker;
    }

    public synchronized void unregister(Worker worker) {
        workers.remove(worker);
    }

    public void onWorkerExit(WorkerThread thread, Throwable exception) {
        // remove matches by identity, because Worker does not override equals, so thread.worker
        // must be the object attach returned.
        unregister(thread.worker);
        if (exception != null) Logger.error("Worker thread stopped.", exception);
    }
}
