/*
 * A source of one value that declares no checked exceptions; failures travel as unchecked ones
 * such as AdiveryException.
 */
package com.adivery.sdk;

public interface Provider<T> {
    T get();
}
