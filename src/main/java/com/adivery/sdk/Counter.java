package com.adivery.sdk;

/**
 * Holds one volatile int count, private to the class, with no accessors.
 */
public final class Counter {
    private volatile int count;
}
