/*
 * Base for tasks run through exec, with the result read from getRawResult and a single slot for
 * the failure.
 */
package com.adivery.sdk;

/**
 * A task whose status turns negative once it completed with an exception.
 */
public abstract class AsyncBase<T> {
    /**
     * volatile, so other threads see the negative value as soon as it is set.
     */
    public volatile int status;
    public Throwable exception;

    public abstract boolean exec();

    public abstract T getRawResult();

    /**
     * Returns the new status, Integer.MIN_VALUE.
     */
    public int recordException(Throwable ex) {
        exception = ex;
        status = Integer.MIN_VALUE;
        return status;
    }

    /**
     * Only records the exception; it is not rethrown.
     */
    public void propagateException(Throwable ex) {
        recordException(ex);
    }
}
