/*
 * Reads the preload_media array from an ad config and starts a download task for each entry that
 * has both a url and an extension. Each started task is passed to MediaDownload.enqueue, the
 * results are collected into a list, and the whole set is then handed to MediaDownload.enqueueAll.
 */
package com.adivery.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPreloader
{
    public void preload( Context context, JSONObject adConfig )
    {
        if( adConfig == null ) return;
        List<MediaDownload> downloads = new LinkedList<>();
        JSONArray preloads = adConfig.optJSONArray( "preload_media" );
        if( preloads == null ) return;
        for( int i = 0; i < preloads.length(); i++ ) {
            JSONObject media = preloads.optJSONObject( i );
            if( media == null ) continue;
            String url = media.optString( "url" );
            String extension = media.optString( "extension" );
            // optString returns "" for a missing key, so an entry such as {"url":"x"} without an
            // extension is skipped here.
            if( TextUtils.isEmpty( url ) || TextUtils.isEmpty( extension ) ) continue;
            downloads.add( MediaDownload.enqueue( new MediaDownloadTask( context, url, extension ).execute() ) );
        }
        // If every entry was skipped, an empty array is passed.
        MediaDownload.enqueueAll( downloads.toArray( new MediaDownload[0] ) );
    }
}
