package com.adivery.sdk;

/**
 * Static null guard that returns its argument, so the check can be used inline.
 */
public final class NonNullChecks {

    /**
     * Checks that the specified object reference is not null.
     *
     * @param obj the object reference to check for nullity
     * @param <T> Type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
}
