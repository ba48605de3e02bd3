/*
 * Builds and sends an ad request for one placement, then parses the response into an AdConfig of
 * networks and events. The constructor records the placement, the user and the current screen
 * orientation. execute turns these into JSON parameters, blocks on AdRequestTask.get and parses
 * the reply. Any JSONException from building the parameters or parsing the reply is rethrown as
 * AdiveryException.
 */
package com.adivery.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementRequest
{
    public final String placementType;
    public final String screenOrientation;
    public final String placementId;
    public final String userId;

    public PlacementRequest( Context context, String placementType, String placementId, String userId )
    {
        this.placementId = placementId;
        this.placementType = placementType;
        this.userId = userId;
        // Orientation is captured once here, so execute sends the orientation from construction
        // time even if the screen rotates later.
        this.screenOrientation = resolveOrientation( context );
    }

    public AdConfig execute()
    {
        try {
            JSONObject response = new AdRequestTask( Environment.getAdRequestUrl(), buildParams() ).get();
            return new AdConfig( response );
        } catch( JSONException e ) {
            throw new AdiveryException( "Ad request failed.", e, 0 );
        }
    }

    public final String resolveOrientation( Context context )
    {
        int orientation = context.getResources()
                .getConfiguration().orientation;
        // Any value other than landscape, including undefined, is reported as PORTRAIT.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "LANDSCAPE" : "PORTRAIT";
    }

    public final JSONObject buildParams() throws JSONException
    {
        JSONObject params = new JSONObject();
        params.put( "placement_id", placementId );
        params.put( "placement_type", placementType );
        params.put( "screen_orientation", screenOrientation );
        // The user_id key is left out entirely when no user id is set.
        if( !TextUtils.isEmpty( userId ) ) {
            params.put( "user_id", userId );
        }
        return params;
    }

    public static class AdConfig
    {
        public final Network[] networks;
        public final EventSet events;

        public AdConfig( JSONObject adConfig ) throws JSONException
        {
            // getJSONArray and getJSONObject throw when the key is missing or the wrong type,
            // failing execute; networks keep their response order.
            JSONArray networkArray = adConfig.getJSONArray( "networks" );
            networks = new Network[networkArray.length()];
            for( int i = 0; i < networks.length; i++ ) {
                networks[i] = new Network( networkArray.getJSONObject( i ) );
            }
            events = new EventSet( adConfig.optJSONObject( "events" ) );
        }
    }

    public static class Network
    {
        public final String id;
        public final EventSet events;
        public final JSONObject json;

        public Network( JSONObject config ) throws JSONException
        {
            id = config.getString( "id" );
            // id and events are removed from the passed object itself, so json keeps only the
            // remaining keys, e.g. {"id":"a","events":{},"k":1} leaves json as {"k":1}.
            config.remove( "id" );
            events = new EventSet( config.optJSONObject( "events" ) );
            config.remove( "events" );
            json = config;
        }
    }
}
