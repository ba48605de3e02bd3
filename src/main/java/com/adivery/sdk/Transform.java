/*
 * One step that turns an A into a B; MediaDownload.map and onError apply it.
 */
package com.adivery.sdk;

public interface Transform<A, B> {
    B apply(A a);
}
