/*
 * Sets a thread's context class loader, its inherited access control context, and clears its
 * inheritable thread locals. The last two are written straight into Thread's private fields by
 * name: put looks up the field's offset through reflection and writes the value with
 * Unsafe.putObject, without access checks. A field name that Thread lacks at run time is rethrown
 * as SdkException.
 */
package com.adivery.sdk;

import java.security.AccessControlContext;

/**
 * Writes Thread fields that have no public setter, through Unsafe.
 */
public final class ThreadInternals {
    public static void setLoader(Thread thread, ClassLoader loader) {
        // Uses the public setter and needs no field write.
        thread.setContextClassLoader(loader);
    }

    public static void setAccessContext(Thread thread, AccessControlContext context) {
        put(thread, "inheritedAccessControlContext", context);
    }

    /**
     * Drops the inheritable thread locals the thread took from its creator.
     */
    public static void resetInheritedAccess(Thread thread) {
        put(thread, "inheritableThreadLocals", null);
    }

    public static void put(Thread thread, String field, Object value) {
        try {
            UnsafeHolder.UNSAFE.putObject(thread,
                    UnsafeHolder.UNSAFE.objectFieldOffset(Thread.class.getDeclaredField(field)), value);
        } catch (NoSuchFieldException e) {
            throw new SdkException(e);
        }
    }
}
