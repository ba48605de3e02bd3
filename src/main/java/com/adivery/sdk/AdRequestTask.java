/*
 * Makes one blocking JSON request and returns the parsed answer, so it is meant to run on a pool
 * thread, wrapped by MediaDownload.async or called by code already running there.
 */
package com.adivery.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs params as JSON to the ad server with the stored cookies, and keeps the cookies it sets.
 * Any failure, an answer other than 200 included, throws an AdiveryException with code 0.
 */
public class AdRequestTask implements Provider<JSONObject> {
    public final String url;
    public final JSONObject params;

    public AdRequestTask(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public JSONObject get() {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10000 ms, so a server that stays silent fails the request after
            // about ten seconds in either phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Cookies are attached before the body is written, because request headers can no
            // longer change once the output stream is open.
            CookieManager.attachCookies(connection);
            OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Cookies are kept even from a non-200 answer, since they are stored before the status
            // check.
            CookieManager.storeCookies(connection);
            if (status != HttpURLConnection.HTTP_OK) {
                // This exception is neither an IOException nor a JSONException, so the catch below
                // lets it pass unchanged.
                throw new AdiveryException(String.format("Ad server answered %s to %s", status, url), 0);
            }
            in = connection.getInputStream();
            // The body must be a single JSON object; anything else raises a JSONException, which
            // is rethrown with code 0.
            return new JSONObject(AdUtils.readStreamAsString(in));
        } catch (IOException | JSONException e) {
            throw new AdiveryException(String.format("Request to %s failed.", url), e, 0);
        } finally {
            // Runs on every path, so the connection is released whether the request returned or
            // threw.
            AdUtils.closeQuietly(in);
            if (connection != null) connection.disconnect();
        }
    }
}
