/*
 * The web view used for creatives, with script and local file loading turned on, plus a helper
 * that runs script in the loaded page.
 */
package com.adivery.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView with JavaScript and file access on, so creatives cached as files can run their
 * script.
 */
public class BaseWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /**
     * Runs a "javascript:" URL in the page.
     */
    public void loadScript(String script) {
        // A "javascript:" URL runs in the current page without navigating away, so the page keeps
        // its state.
        loadUrl(script);
    }
}
