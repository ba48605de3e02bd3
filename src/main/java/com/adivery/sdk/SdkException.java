/*
 * Unchecked exception created either with no message or cause, or wrapping a cause.
 */
package com.adivery.sdk;

public class SdkException extends RuntimeException {
    public SdkException() {
    }

    public SdkException(Throwable t) {
        super(t);
    }
}
