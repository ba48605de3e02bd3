/*
 * Builds the ad request and config URLs from one base URL.
 */
package com.adivery.sdk;

/**
 * The ad server's addresses, all under one base URL taken from the system property
 * adivery.server.
 */
public class Environment {
    public static String getBaseUrl() {
        // The property is read on every call, so changing it affects every request made
        // afterwards.
        return System.getProperty("adivery.server", "http://localhost:8080/");
    }

    public static String getAdRequestUrl() {
        // The base should end with "/", as the default does, because paths are appended to it
        // directly.
        return getBaseUrl() + "ad";
    }

    public static String getConfigUrl() {
        return getBaseUrl() + "config";
    }
}
