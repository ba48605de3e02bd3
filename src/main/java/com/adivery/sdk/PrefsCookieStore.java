/*
 * Cookie store that keeps a map from URI to cookie sets in memory and mirrors each added cookie
 * into private SharedPreferences. Each entry is keyed "uri|name" with CookieSerializer JSON as the
 * value. The constructor loads the map from preferences, while add and the expiry purge in get
 * update both the map and the preferences. Lookup matches stored URIs to a request by host suffix
 * and path prefix. The interface methods are synchronized on the instance; the helpers are not
 * synchronized themselves and are called from those methods.
 */
package com.adivery.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsCookieStore implements CookieStore {

    public static final String TAG = PrefsCookieStore.class.getSimpleName();

    public final SharedPreferences prefs;
    /**
     * Keys are the URIs built by uriForCookie, not necessarily the request URIs, so remove must be
     * given the key a cookie was stored under.
     */
    public Map<URI, Set<HttpCookie>> cookies;

    public PrefsCookieStore(Context context) {
        prefs = context.getSharedPreferences("AdiveryCookieStore", Context.MODE_PRIVATE);
        loadCookies();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        uri = uriForCookie(uri, cookie);

        Set<HttpCookie> uriCookies = cookies.get(uri);
        if (uriCookies == null) {
            uriCookies = new HashSet<>();
            cookies.put(uri, uriCookies);
        }
        // HttpCookie equality covers name, domain and path. Removing first lets a cookie with a
        // new value or expiry replace the old one in the set.
        uriCookies.remove(cookie);
        uriCookies.add(cookie);
        persist(uri, cookie);
    }

    public static URI uriForCookie(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() != null) {
            String domain = cookie.getDomain();
            if (domain.charAt(0) == '.') {
                domain = domain.substring(1);
            }
            try {
                uri = new URI(uri.getScheme() == null ? "http" : uri.getScheme(), domain, cookie.getPath() == null ? "/" : cookie.getPath(), null);
            } catch (URISyntaxException e) {
                Log.w(TAG, e);
            }
        }
        return uri;
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return getCookiesFor(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (URI uri : cookies.keySet()) {
            result.addAll(getCookiesFor(uri));
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        return new ArrayList<>(cookies.keySet());
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        Set<HttpCookie> uriCookies = cookies.get(uri);
        boolean removed = uriCookies != null && uriCookies.remove(cookie);
        if (removed) {
            removeCookiePersisted(uri, cookie);
        }
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        clearPrefs();
        return true;
    }

    public final List<HttpCookie> getCookiesFor(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        for (URI storedUri : cookies.keySet()) {
            if (domainMatches(storedUri.getHost(), uri.getHost()) && pathMatches(storedUri.getPath(), uri.getPath())) {
                result.addAll(cookies.get(storedUri));
            }
        }
        //Check for expired
        if (!result.isEmpty()) {
            // Expired cookies are left out of the result, and removed from memory and from their
            // preference entries under the URIs they are stored at.
            List<HttpCookie> expired = new ArrayList<>();
            Iterator<HttpCookie> iterator = result.iterator();
            while (iterator.hasNext()) {
                HttpCookie next = iterator.next();
                if (next.hasExpired()) {
                    expired.add(next);
                    iterator.remove();
                }
            }

            // Every stored set is checked, because the matched cookies came from several URIs.
            // Preference entries are removed only under URIs whose set changed.
            if (!expired.isEmpty()) {
                for (URI storedUri : cookies.keySet()) {
                    if (cookies.get(storedUri).removeAll(expired)) {
                        removeCookiesPersisted(storedUri, expired);
                    }
                }
            }
        }
        return result;
    }

    public final void clearPrefs() {
        prefs.edit().clear().apply();
    }

    public final void removeCookiePersisted(URI uri, HttpCookie cookie) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = uri.toString() + "|" + cookie.getName();
        editor.remove(key);
        editor.apply();
    }

    public final void removeCookiesPersisted(URI uri, List<HttpCookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (HttpCookie cookie : cookies) {
            editor.remove(uri.toString() + "|" + cookie.getName());
        }
        editor.apply();
    }

    public final void loadCookies() {
        cookies = new HashMap<>();
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Splits at the first '|' only, so a cookie name containing '|' stays intact in the
            // second part. Only the URI part is used, because the name is in the JSON.
            String[] parts = entry.getKey().split("\\|", 2);
            try {
                URI uri = new URI(parts[0]);
                HttpCookie cookie = CookieSerializer.deserialize((String) entry.getValue());
                // One unreadable entry clears the whole store, in memory and in preferences, and
                // stops loading.
                if (cookie == null) {
                    Logger.info("Resetting cookie store");
                    removeAll();
                    return;
                } else {
                    Set<HttpCookie> uriCookies = cookies.get(uri);
                    if (uriCookies == null) {
                        uriCookies = new HashSet<>();
                        cookies.put(uri, uriCookies);
                    }
                    uriCookies.add(cookie);
                }
            } catch (URISyntaxException e) {
                Log.w(TAG, e);
            }
        }
    }

    public final boolean pathMatches(String storedPath, String requestPath) {
        // The first clause makes the remainder non-empty in the third clause. Stored "/api"
        // matches "/api" and "/api/v1" but not "/apix". Stored "/api/" matches "/api/v1" by the
        // second clause.
        return requestPath.equals(storedPath)
                || (requestPath.startsWith(storedPath) && storedPath.charAt(storedPath.length() - 1) == '/')
                || (requestPath.startsWith(storedPath) && requestPath.substring(storedPath.length()).charAt(0) == '/');
    }

    public final boolean domainMatches(String domain, String host) {
        // The leading dot keeps "badexample.com" from matching domain "example.com", while
        // "ads.example.com" does match.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public final void persist(URI uri, HttpCookie cookie) {
        SharedPreferences.Editor editor = prefs.edit();
        String serialized = CookieSerializer.serialize(cookie);
        // A cookie that fails to serialize stays in memory only and is not restored by the next
        // loadCookies.
        if (serialized == null) {
            return;
        }
        editor.putString(uri.toString() + "|" + cookie.getName(), serialized);
        editor.apply();
    }
}
