/*
 * Defines a pool worker thread that attaches itself to a ThreadPools instance when built and
 * reports its exit back to that pool. run calls doWork only if the attached worker has no task,
 * and unregisters the worker when doWork returns normally. It then always calls onError with the
 * failure or null, and finally tells the pool the thread has exited. Subclasses override the empty
 * onStart, onError and doWork hooks. InnocuousWorkerThread uses the system class loader, a
 * dedicated group under the root thread group and an access context with one domain that has no
 * permissions.
 */
package com.adivery.sdk;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;

public class WorkerThread extends Thread {

    public final ThreadPools pool;                // the pool this thread works in
    /**
     * This is the handle that pool.attach returns. run checks its task and passes it to
     * unregister.
     */
    public final ThreadPools.Worker worker;

    /**
     * Creates a worker thread operating in the given pool.
     *
     * @param pool the pool this thread works in
     * @param cl   the class loader for the thread
     */
    public WorkerThread(ThreadPools pool, ClassLoader cl) {
        super("aForkJoinWorkerThread");
        // The loader is set through ThreadInternals rather than setContextClassLoader, so no
        // subclass override of that method is involved.
        ThreadInternals.setLoader(this, cl);
        this.pool = pool;
        // attach runs last, so the pool only sees the thread once its loader is set.
        this.worker = pool.attach(this);
    }

    /**
     * Constructor used by InnocuousWorkerThread. Runs the thread in the
     * given group with the given class loader and access context.
     */
    public WorkerThread(ThreadPools pool, ClassLoader cl, ThreadGroup group, AccessControlContext acc) {
        super(group, "aForkJoinWorkerThread");
        // super calls Thread's own setter and so bypasses InnocuousWorkerThread's override, which
        // never stores a loader.
        super.setContextClassLoader(cl);
        ThreadInternals.setAccessContext(this, acc);
        ThreadInternals.resetInheritedAccess(this);
        this.pool = pool;
        this.worker = pool.attach(this);
    }

    public void onStart() {
    }

    /**
     * Called when this worker stops running.
     *
     * @param exception the exception that stopped this worker, or
     *                  {@code null} if it completed normally
     */
    public void onError(Throwable exception) {
    }

    public void doWork() {
    }

    /**
     * Runs this worker in its pool and reports its exit to the pool.
     */
    public void run() {
        // If the worker already has a task, run returns at once and skips doWork, onError and
        // onWorkerExit.
        if (worker.task == null) {
            Throwable exception = null;
            try {
                doWork();
                // Reached only when doWork returns normally. If doWork throws, the worker is not
                // unregistered here.
                pool.unregister(worker);
            } catch (Throwable t) {
                exception = t;
            } finally {
                try {
                    onError(exception);
                } catch (Throwable t) {
                    // The first failure wins: an exception from onError is reported only when
                    // doWork succeeded.
                    if (exception == null) {
                        exception = t;
                    }
                }
                // Runs on every path out of the task-less branch, after onError.
                pool.onWorkerExit(this, exception);
            }
        }
    }

    /**
     * A worker thread that has no permissions and runs in a thread group
     * below the top-level group.
     */
    public static final class InnocuousWorkerThread extends WorkerThread {
        /**
         * The ThreadGroup for all InnocuousWorkerThreads.
         */
        public static final ThreadGroup group =
                AccessController.doPrivileged(new PrivilegedAction<ThreadGroup>() {
                    public ThreadGroup run() {
                        ThreadGroup g = Thread.currentThread().getThreadGroup();
                        // Climbs the parent links to the root group, and the new group is then
                        // created directly under it.
                        for (ThreadGroup p; (p = g.getParent()) != null; ) {
                            g = p;
                        }
                        return new ThreadGroup(g, "InnocuousForkJoinWorkerThreadGroup");
                    }
                });

        /**
         * An AccessControlContext supporting no privileges.
         */
        public static final AccessControlContext context =
                new AccessControlContext(new ProtectionDomain[]{
                        new ProtectionDomain(null, null)
                });

        /**
         * Creates an InnocuousWorkerThread operating in the given
         * pool.
         *
         * @param pool the pool this thread works in
         */
        public InnocuousWorkerThread(ThreadPools pool) {
            // Every instance gets the system loader, the shared group and the no-permission
            // context, so all of them run under the same limits.
            super(pool, ClassLoader.getSystemClassLoader(), group, context);
        }

        @Override
        public void onStart() {
            // Clears inherited access again when the thread starts, on top of the reset done when
            // it was built.
            ThreadInternals.resetInheritedAccess(this);
        }

        /**
         * Only the system class loader (or null) may be set.
         */
        public void setContextClassLoader(ClassLoader cl) {
            // Accepts null or the system loader without storing either. Any other loader throws
            // SecurityException.
            if (cl != null && ClassLoader.getSystemClassLoader() != cl) {
                throw new SecurityException("setContextClassLoader");
            }
        }

        /**
         * Ignores any handler.
         */
        public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler ueh) {
        }
    }
}
