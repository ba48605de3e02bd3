/*
 * Converts an HttpCookie to a JSON string and back; PrefsCookieStore uses the string as its
 * preference values. Both directions log a JSONException and return null instead of throwing. A
 * null from deserialize makes the store reset itself.
 */
package com.adivery.sdk;

import java.net.HttpCookie;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieSerializer {

    public static String serialize(HttpCookie cookie) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("name", cookie.getName());
            ret.put("value", cookie.getValue());
            // org.json drops a key put with a null value, so unset attributes such as comment,
            // comment_url, domain, path or portlist are absent from the output. deserialize checks
            // has for each one.
            ret.put("comment", cookie.getComment());
            ret.put("comment_url", cookie.getCommentURL());
            ret.put("domain", cookie.getDomain());
            // Stored as a number. HttpCookie uses -1 for a cookie with no max-age, and that value
            // round-trips through getLong.
            ret.put("max_age", cookie.getMaxAge());
            ret.put("path", cookie.getPath());
            ret.put("portlist", cookie.getPortlist());
            ret.put("version", cookie.getVersion());
            ret.put("secure", cookie.getSecure());
            ret.put("discard", cookie.getDiscard());
            return ret.toString();
        } catch (JSONException e) {
            Logger.debug("Cookie serialization error", e);
            return null;
        }
    }


    public static HttpCookie deserialize(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // name and value are required. If either is missing, a JSONException is thrown and the
            // method returns null.
            String name = obj.getString("name");
            String value = obj.getString("value");
            // Attributes absent from the JSON keep HttpCookie's defaults.
            HttpCookie cookie = new HttpCookie(name, value);
            if (obj.has("comment"))
                cookie.setComment(obj.getString("comment"));
            if (obj.has("comment_url"))
                cookie.setCommentURL(obj.getString("comment_url"));
            if (obj.has("domain"))
                cookie.setDomain(obj.getString("domain"));
            if (obj.has("max_age"))
                cookie.setMaxAge(obj.getLong("max_age"));
            if (obj.has("path"))
                cookie.setPath(obj.getString("path"));
            if (obj.has("portlist"))
                cookie.setPortlist(obj.getString("portlist"));
            if (obj.has("version"))
                cookie.setVersion(obj.getInt("version"));
            if (obj.has("secure"))
                cookie.setSecure(obj.getBoolean("secure"));
            if (obj.has("discard"))
                cookie.setDiscard(obj.getBoolean("discard"));
            return cookie;
        } catch (JSONException e) {
            Logger.debug("Cookie deserialization error", e);
            return null;
        }
    }
}
