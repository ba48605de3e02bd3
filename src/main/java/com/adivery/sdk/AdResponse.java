/*
 * Loads one ad from its JSON parameters and holds the result. load first checks for a bundle. It
 * then downloads the HTML bundle and every listed media file in a background task, waits for all
 * of them, preloads further media and builds an AdResponse from the local paths. The result goes
 * to resolve, and any failure goes to the ad's callback as an error code. After that, an
 * AdResponse is a fixed holder that the ad views and native ads read.
 */
package com.adivery.sdk;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback is the caller's own callback type, kept through the load so that each loader gets back
 * exactly the callback it passed in.
 */
public class AdResponse<Callback extends AdCallback> {
    public final String html;
    public final EventSet events;
    public final JSONObject media;
    public final Callback callback;
    public final JSONObject config;
    public final AdSettings settings;

    public AdResponse(String html, JSONObject media, JSONObject config, AdSettings settings, Callback callback) {
        this.html = html;
        this.media = media;
        this.config = config;
        this.settings = settings;
        this.callback = callback;
        // config must not be null here. If it has no events object, optJSONObject gives null and
        // that null is passed to EventSet as is.
        this.events = new EventSet(config.optJSONObject("events"));
    }

    public static <Callback extends AdCallback> void load(final Context context, final JSONObject adParams,
                                                          final Callback callback, final MediaPreloader preloader,
                                                          ResponseCallback<? super AdResponse<Callback>> resolve
    ) {
        // A missing bundle fails at once with code 3, before any download is queued, so resolve is
        // never called.
        if (!adParams.has("bundle")) {
            callback.onAdLoadFailed(3);
            return;
        }

        MediaDownload.async(new Provider<AdResponse<Callback>>() {
            @Override
            public AdResponse<Callback> get() {
                try {
                    List<MediaDownload> downloads = new LinkedList<>();
                    MediaDownloadTask htmlTask = new MediaDownloadTask(
                            context,
                            adParams.getString("bundle"),
                            "html"
                    );
                    // The HTML bundle is the first download, and its local path later becomes the
                    // html field.
                    downloads.add(MediaDownload.enqueue(htmlTask.createDownload()));

                    JSONArray mediaArray = adParams.getJSONArray("media");
                    JSONObject media = new JSONObject();
                    for (int i = 0; i < mediaArray.length(); i++) {
                        JSONObject mediaObject = mediaArray.getJSONObject(i);
                        MediaDownloadTask mediaTask = new MediaDownloadTask(
                                context,
                                mediaObject.getString("url"),
                                mediaObject.getString("extension")
                        );
                        // media maps each id to the local path its file will have, so an entry
                        // with id icon maps icon to that task's path. The file exists only after
                        // the await below.
                        media.put(mediaObject.getString("id"), mediaTask.getLocalPath());
                        downloads.add(MediaDownload.enqueue(mediaTask.createDownload()));
                    }

                    JSONObject config = adParams.getJSONObject("config");
                    // Blocks this background task until the queued downloads complete, so the
                    // response below is built only after the files are fetched.
                    MediaDownload.enqueueAll(downloads.toArray(new MediaDownload[0])).await();

                    preloader.preload(context, adParams);
                    return new AdResponse<>(
                            htmlTask.getLocalPath(), media, config,
                            new AdSettings(config), callback
                    );
                } catch (JSONException e) {
                    // Missing keys such as media, config, url, extension or id end up here, and
                    // code 0 is attached.
                    throw new AdiveryException("Failed to parse ad params.", e, 0);
                }
            }
        }).then(resolve).onError(new Transform<Throwable, Void>() {
            @Override
            public Void apply(Throwable throwable) {
                Logger.error("Failed to load ad.", throwable);
                // Only an AdiveryException that is the cause supplies its code. Anything else
                // reports 0, including an AdiveryException thrown directly whose cause is not one.
                int errorCode = (throwable.getCause() instanceof AdiveryException)
                        ? ((AdiveryException) throwable.getCause()).getErrorCode() : 0;
                callback.onAdLoadFailed(errorCode);
                return null;
            }
        });
    }

    public String getHtml() {
        return html;
    }

    public Callback getCallback() {
        return callback;
    }

    public JSONObject getConfig() {
        return config;
    }

    public EventSet getEvents() {
        return events;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public JSONObject getMedia() {
        return media;
    }
}
