/*
 * Ties a media URL to a fixed cache file. createDownload and execute return a Runnable meant for
 * MediaDownload.enqueue, which downloads only if the file is still missing. getLocalPath gives the
 * file URI that a web view can load.
 */
package com.adivery.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One creative or media file, cached as AdUtils.getCacheDirectory/hashToBase36(url).extension and
 * downloaded only while that file is missing.
 */
public class MediaDownloadTask {
    public final String url;
    public final File file;

    public MediaDownloadTask(Context context, String url, String extension) {
        this.url = url;
        // The same URL and extension always map to the same file, so repeated requests share one
        // cached copy.
        this.file = new File(AdUtils.getCacheDirectory(context), AdUtils.hashToBase36(url) + "." + extension);
    }

    public String getLocalPath() {
        return Uri.fromFile(file).toString();
    }

    public Runnable createDownload() {
        return new Runnable() {
            @Override
            public void run() {
                // The check happens when the Runnable runs, not when it is created; two runs
                // racing on a missing file both download, each to its own partial file.
                if (!file.exists()) download();
            }
        };
    }

    /**
     * The same download as createDownload, for callers that start it right away.
     */
    public Runnable execute() {
        return createDownload();
    }

    /**
     * Writes to a temporary file first, so a failed download never leaves a partial file that
     * would pass for cached.
     */
    public final void download() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // The thread id in the name keeps concurrent downloads of the same URL from writing into
        // one partial file.
        File partial = new File(file.getPath() + ".part" + Thread.currentThread().getId());
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 fails before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Closed before the rename, so every byte is flushed into the partial file first.
            out.close();
            // renameTo signals failure only by returning false; turning that into an IOException
            // gets the partial file deleted below.
            if (!partial.renameTo(file)) throw new IOException("Could not move " + partial);
            Logger.debug(String.format("Downloaded %s to %s", url, file));
        } catch (IOException e) {
            partial.delete();
            // Code 0; the exception is unchecked, so MediaDownload.await rethrows it unchanged.
            throw new AdiveryException(String.format("Failed to download %s", url), e, 0);
        } finally {
            AdUtils.closeQuietly(in);
            AdUtils.closeQuietly(out);
            if (connection != null) connection.disconnect();
        }
    }
}
