/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members AdMobAdapter calls.
 * Loads fail until MobileAds.initialize; every callback arrives later on the main looper.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
