/*
 * Receives a successful result; MediaDownload.then calls it and then passes the value on.
 */
package com.adivery.sdk;

public interface ResponseCallback<T> {
    void onResponse(T response);
}
