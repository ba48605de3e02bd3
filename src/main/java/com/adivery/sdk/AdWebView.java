/*
 * Shows a downloaded HTML ad in a WebView and links its script to the native callbacks. The
 * constructor installs the clients, exposes JsBridge to the page as Environment and loads the html
 * path. Two flags decide when the page's Sandbox.onViewShown runs: initialized, set when the page
 * reports it is ready, and shown, set when the visibility tracker reports the view. The call fires
 * once both are true, triggered by whichever is set second. Tracking starts on attach and stops on
 * detach or after an impression.
 */
package com.adivery.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

public class AdWebView extends BaseWebView implements ViewVisibilityTracker.VisibilityCallback {
    public final AdCallback callback;
    public final ShowListener listener;
    public final AdResponse adResponse;
    /**
     * Set by JsBridge.onAdInitialized when the page script is ready. Until then, onVisible holds
     * back its script call.
     */
    public boolean initialized = false;
    /**
     * Once true, onAttachedToWindow no longer restarts visibility tracking.
     */
    public boolean shown = false;

    public AdWebView(Context context, AdResponse adResponse) {
        // With no listener, onAdClosed only reaches the callback.
        this(context, adResponse, null);
    }

    public AdWebView(final Context context, final AdResponse adResponse, ShowListener listener) {
        super(context);
        this.adResponse = adResponse;
        this.callback = adResponse.getCallback();
        this.listener = listener;

        setWebChromeClient(new ConsoleChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Every load error is shown to the user as a short toast with the error
                // description.
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request-based overload forwards to the older one, so both paths show the
                // same toast.
                onReceivedError(view, error.getErrorCode(),
                        error.getDescription().toString(),
                        request.getUrl().toString());
            }
        });
        // The page reaches JsBridge as window.Environment. It is added before loadUrl so that the
        // first page load can see it.
        addJavascriptInterface(new JsBridge(), "Environment");
        loadUrl(adResponse.getHtml());
    }

    @Override
    public void onVisible() {
        this.shown = true;

        // If the page is not ready yet, onAdInitialized replays this call later.
        if (initialized) callScript("Sandbox", "onViewShown");
    }

    public void callScript(String objectName, String methodName) {
        // For example, callScript("Sandbox", "onBackPressed") gives
        // javascript:window.Sandbox.onBackPressed();.
        loadScript(String.format("javascript:window.%s.%s();", objectName, methodName));
    }

    @Override
    public void onImpression() {
        // Tracking stops once an impression is counted. shown stays true, so a later reattach does
        // not restart it.
        ViewVisibilityTracker.stopTracking(this);
    }

    public void notifyBackPressed() {
        callScript("Sandbox", "onBackPressed");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Tracking starts with the values 1000 and 0.9f, and only while the ad has not yet been
        // seen.
        if (!shown)
            ViewVisibilityTracker.startTracking(this, 1000, 0.9f, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Reattaching starts tracking again unless shown is already true.
        ViewVisibilityTracker.stopTracking(this);
    }

    public interface ShowListener {
        void onClosed();
    }

    public static class ConsoleChromeClient extends WebChromeClient {
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // If building a File fails, sourceID keeps its raw value. Otherwise only the last path
            // segment is logged.
            File source = null;
            try {
                source = new File(sourceID);
            } catch (Exception e) {
                Logger.error("Could not handle sourceId", e);
            }
            if (source != null) {
                sourceID = source.getName();
            }
            // Messages are logged only below KITKAT. On newer levels this method does nothing
            // beyond trimming sourceID.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Logger.debug("JavaScript (sourceId=" + sourceID + ", line=" + lineNumber + "): " + message);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Gives a 1x1 ARGB bitmap as the default video poster.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Page script calls these methods, and Android runs them on a WebView background thread rather
     * than the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public String getConfig() {
            return adResponse.getConfig().toString();
        }

        @JavascriptInterface
        public String getMedia() {
            return adResponse.getMedia().toString();
        }

        @JavascriptInterface
        public void openLandingUrl() {
            adResponse.getSettings().openLandingUrl(getContext());
        }

        @JavascriptInterface
        public void openUrl(String url) {
            AdUtils.openUrl(getContext(), url);
        }

        @JavascriptInterface
        public void onAdInitialized() {
            initialized = true;
            // Replays the visibility event if the view was seen before the page was ready.
            if (shown) onVisible();
        }

        @JavascriptInterface
        public void onAdShown() {
            if (callback instanceof AdiveryFullscreenCallback)
                ((AdiveryFullscreenCallback) callback).onAdShown();
        }

        @JavascriptInterface
        public void onAdClicked() {
            if (callback != null) callback.onAdClicked();
        }

        @JavascriptInterface
        public void onAdClosed() {
            // Close events pass on only for fullscreen callbacks, and the listener is told only in
            // that case. A non-fullscreen callback with a listener therefore never triggers
            // onClosed.
            if (callback instanceof AdiveryFullscreenCallback) {
                ((AdiveryFullscreenCallback) callback).onAdClosed();

                if (listener != null) listener.onClosed();
            }
        }

        @JavascriptInterface
        public void onAdRewarded() {
            if (callback instanceof AdiveryRewardedCallback)
                ((AdiveryRewardedCallback) callback).onAdRewarded();
        }

        @JavascriptInterface
        public void callTrackers(String[] trackers) {
            // Each URL goes to AdUtils.fireTrackingUrl in array order.
            for (String url : trackers) {
                AdUtils.fireTrackingUrl(url);
            }
        }
    }
}
