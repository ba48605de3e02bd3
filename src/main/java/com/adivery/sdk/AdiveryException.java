/*
 * Carries the numeric code that callbacks receive on failure. getReason maps 0, 1 and 3 to text
 * and gives any other code as "Unknown error" plus the number, for example 2 gives "Unknown error
 * 2".
 */
package com.adivery.sdk;

/**
 * Unchecked, so it can cross Provider and Transform calls; the error code reaches onAdLoadFailed.
 */
public class AdiveryException extends RuntimeException {
    /**
     * Every throw in the SDK code shown here passes 0.
     */
    public final int errorCode;

    public AdiveryException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdiveryException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static String getReason(int code) {
        switch (code) {
            case 0:
                return "Internal error";
            case 1:
                return "Bad network params";
            case 3:
                return "No fill";
            default:
                return "Unknown error " + code;
        }
    }
}
