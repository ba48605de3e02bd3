/*
 * Static bridge between HttpURLConnection and a PrefsCookieStore. init must run first to create
 * the store. After that, attachCookies adds stored cookies to an outgoing request and storeCookies
 * saves cookies from a response. In both methods, a URL that cannot become a URI is logged and
 * skipped.
 */
package com.adivery.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookieManager {

    public static PrefsCookieStore store;

    public static void init(Context context) {
        store = new PrefsCookieStore(context);
    }

    public static void attachCookies(HttpURLConnection conn) {
        try {
            // Joins the matching cookies' HttpCookie.toString forms with ';'. When nothing
            // matches, the Cookie header is set to an empty string.
            conn.setRequestProperty("Cookie", TextUtils.join(";", store.get(conn.getURL().toURI())));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void storeCookies(HttpURLConnection conn) {
        try {
            URI uri = conn.getURL().toURI();

            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Set<String> headerFieldsSet = headerFields.keySet();
            Iterator<String> headerFieldsIter = headerFieldsSet.iterator();

            while (headerFieldsIter.hasNext()) {
                String headerFieldKey = headerFieldsIter.next();

                // The null key, which HttpURLConnection uses for the status line, is skipped. The
                // header name is matched without regard to case.
                if (headerFieldKey != null && headerFieldKey.equalsIgnoreCase("Set-Cookie")) {

                    List<String> headerFieldValue = headerFields.get(headerFieldKey);

                    for (String headerValue : headerFieldValue) {
                        // One header value can hold several cookies. Each is added under the
                        // request URI, which the store may re-key by the cookie's domain and path.
                        List<HttpCookie> cookies = HttpCookie.parse(headerValue);
                        for (HttpCookie cookie : cookies) {
                            store.add(uri, cookie);
                        }
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
