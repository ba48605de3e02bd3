/*
 * Loads the Unsafe instance once, by reading its private static "theUnsafe" field through
 * reflection.
 */
package com.adivery.sdk;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeHolder {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (Exception e) {
            // Any failure aborts class initialization, so every later use of UnsafeHolder throws
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }
}
