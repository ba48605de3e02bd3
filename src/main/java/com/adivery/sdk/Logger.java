/*
 * Static logging facade over android.util.Log using the single tag Adivery. Every method does
 * nothing unless the process-wide enabled flag is true. That flag starts false, so all calls stay
 * silent until setEnabled(true) is called.
 */
package com.adivery.sdk;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    public static void debug(String msg) {
        if (enabled) {
            Log.d("Adivery", msg);
        }
    }

    public static void debug(String msg, Throwable tr) {
        if (enabled) {
            Log.d("Adivery", msg, tr);
        }
    }

    /**
     * Because the flag is static, this affects all later calls across the SDK. For example,
     * setEnabled(false) silences error and wtf logs as well as debug logs.
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("Adivery", msg);
        }
    }

    public static void error(String msg, Throwable tr) {
        if (enabled) {
            Log.e("Adivery", msg, tr);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i("Adivery", msg);
        }
    }

    public static void info(String msg, Throwable tr) {
        if (enabled) {
            Log.i("Adivery", msg, tr);
        }
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v("Adivery", msg);
        }
    }

    public static void warning(String msg, Throwable tr) {
        if (enabled) {
            Log.w("Adivery", msg, tr);
        }
    }

    public static void warning(String msg) {
        if (enabled) {
            Log.w("Adivery", msg);
        }
    }

    public static void wtf(String msg, Throwable tr) {
        if (enabled) {
            Log.wtf("Adivery", msg, tr);
        }
    }
}
