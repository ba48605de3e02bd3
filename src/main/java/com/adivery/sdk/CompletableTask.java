/*
 * Abstract task whose exec runs compute and returns false, and whose getRawResult gives null. Its
 * static initializer takes Unsafe from UnsafeHolder and resolves the offset of field h. A failed
 * lookup is turned into ExceptionInInitializerError.
 */
package com.adivery.sdk;

import sun.misc.Unsafe;

public abstract class CompletableTask<T> extends AsyncBase<T> {
    public static final Unsafe UNSAFE;

    static {
        UNSAFE = UnsafeHolder.UNSAFE;
        try {
            UNSAFE.objectFieldOffset(CompletableTask.class.getDeclaredField("h"));
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }


    public final CompletableTask<?> completer = null;

    // Looked up reflectively by this name in the static initializer.
    public volatile int h;

    @Override
    public void propagateException(Throwable ex) {
        CompletableTask<?> current = this, capture = current;
        // Walks up the completer chain. Each step continues only while shouldPropagate agrees, the
        // next completer exists with status zero or more, and recordException returns
        // Integer.MIN_VALUE.
        do {
        } while (current.shouldPropagate(ex, capture) && ((current = (capture = current).completer) != null && current.status >= 0 && current.recordException(ex) == Integer.MIN_VALUE));
    }

    public boolean shouldPropagate(Throwable ex, CompletableTask<?> caller) {
        return true;
    }


    public abstract void compute();

    @Override
    public final boolean exec() {
        compute();
        return false;
    }

    @Override
    public T getRawResult() {
        return null;
    }
}
