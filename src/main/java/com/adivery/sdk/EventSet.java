/*
 * Wraps a JSON object that maps event names to arrays of tracking URLs, and fires every URL listed
 * under one event.
 */
package com.adivery.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventSet
{
    public final JSONObject json;

    public EventSet( JSONObject json )
    {
        // A null object becomes empty, so fireEvents never dereferences null and simply fires
        // nothing.
        this.json = json != null ? json : new JSONObject();
    }

    public void fireEvents( String event )
    {
        JSONArray trackingUrls = json.optJSONArray( event );
        if( trackingUrls == null ) return;
        for( int i = 0; i < trackingUrls.length(); i++ ) {
            // Entries for which optString yields null are skipped rather than fired.
            String url = trackingUrls.optString( i, null );
            if( url != null ) AdUtils.fireTrackingUrl( url );
        }
    }
}
