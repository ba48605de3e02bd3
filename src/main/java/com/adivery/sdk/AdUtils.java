/*
 * Static helpers shared across the SDK: pixel and rectangle math for views, a visibility check
 * that decides whether an ad view counts as shown, device and package queries, user-agent lookup,
 * fire-and-forget tracking requests, and an on-disk cache folder with a daily trim. Main-thread
 * work goes through the single mainHandler. fetchUserAgent runs its lookup there and blocks on a
 * latch, and setUserAgent fills the cachedUserAgent it later returns. getCacheDirectory picks the
 * folder that trimCacheDirectory clears, and isViewSufficientlyVisible relies on
 * getViewRectInWindow and computeUncoveredPercent to score overlapping views.
 */
package com.adivery.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public class AdUtils {
    /**
     * Bound to the main looper once at class load, so every post, delayed post and removal made
     * through these helpers targets the same queue. cancelOnMainThread only removes pending
     * runnables that were posted through this handler.
     */
    public static final Handler mainHandler;
    /**
     * Fallback agent read from the http.agent system property by getUserAgent; it starts empty so
     * the first call performs the lookup.
     */
    public static String userAgent;
    /**
     * Agent obtained from WebView settings and stored through setUserAgent; it stays null until
     * that succeeds, and any non-null value makes fetchUserAgent return at once.
     */
    public static String cachedUserAgent;

    static {
        userAgent = "";
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Converts density-independent pixels using densityDpi over the 160 dpi baseline: 10 dp on a
     * 480 dpi screen gives 10 * 3 = 30 px. Negative input is returned unchanged, without scaling.
     */
    public static float dpToPx(float dip, Context context) {
        if (dip < 0) {
            return dip;
        }
        final float scale = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return dip * scale;
    }

    // Percentage of rect1's area that is not covered by rect2.
    public static float computeUncoveredPercent(Rect rect1, Rect rect2) {
        // Example: rect1 (0,0,100,100) has area 10000, and rect2 (50,0,150,100) overlaps it by 50
        // by 100 = 5000, so 50 percent stays uncovered. A zero-area rect1 returns 0 rather than
        // dividing by zero.
        int rect1Area = rect1.width() * rect1.height();

        if (rect1Area == 0) {
            return 0;
        }

        int leftX = Math.max(rect1.left, rect2.left);
        int rightX = Math.min(rect1.right, rect2.right);
        // Clamping each side to zero keeps disjoint rects from yielding a negative width and
        // height whose product could come out positive.
        int intersectionWidth = Math.max(0, rightX - leftX);

        int topY = Math.max(rect1.top, rect2.top);
        int bottomY = Math.min(rect1.bottom, rect2.bottom);
        int intersectionHeight = Math.max(0, bottomY - topY);

        int intersectionArea = intersectionWidth * intersectionHeight;
        return (float) (rect1Area - intersectionArea) / rect1Area * 100f;
    }

    public static Rect getViewRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Left and top come from the position in the window, and right and bottom add the current
        // width and height, so a view not yet laid out gives an empty rect at its position.
        return new Rect(location[0], location[1], view.getWidth() + location[0], view.getHeight() + location[1]);
    }

    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                // The default makes an unset property yield an empty string, so the field stays
                // empty and the next call retries the lookup.
                userAgent = System.getProperty("http.agent", "");
            } catch (Throwable e) {
                Logger.info("Failed to obtain default HTTP agent string.", e);
            }
        }

        return userAgent;
    }

    /**
     * fractionDigits sets both the minimum and maximum fraction digits, so 1234.5 with 2 gives
     * "1,234.50" before the digits are mapped.
     */
    public static String formatNumberLocalized(double count, int fractionDigits) {
        String localizedDigits = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u066c\u066b";
        String defaultDigits = "0123456789,.";

        // Formatting in the US locale fixes the grouping separator to ',' and the decimal point to
        // '.', which are exactly the characters the mapping below expects.
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setMinimumFractionDigits(fractionDigits);
        formatter.setMaximumFractionDigits(fractionDigits);
        String result = formatter.format(count);

        // Each character of defaultDigits is replaced by the character at the same index in
        // localizedDigits, so both strings must keep equal length and order.
        for (int i = 0; i < defaultDigits.length(); i++) {
            result = result.replace(defaultDigits.charAt(i), localizedDigits.charAt(i));
        }

        return result;
    }

    /**
     * Reads a manifest meta-data key. Returns null when application info cannot be loaded or the
     * manifest has no meta-data.
     */
    public static String getAdmobAppId(Context context) {
        ApplicationInfo info = getApplicationInfo(context);
        if (info == null || info.metaData == null) {
            return null;
        }
        // Bundle.getString also returns null when the key is absent or maps to a non-string value.
        return info.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
    }

    public static String readStreamAsString(InputStream stream) throws IOException {
        // Collects bytes until read returns -1, then decodes them all at once as UTF-8, so
        // multi-byte characters split across 1024-byte reads come out intact. The stream is left
        // open for the caller to close.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = stream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        return result.toString("UTF-8");
    }

    /**
     * Stores the value for fetchUserAgent to return later, and returns it unchanged so the call
     * can be used inline.
     */
    public static String setUserAgent(String userAgent) {
        cachedUserAgent = userAgent;
        return userAgent;
    }

    public static void openUrl(Context context, String clickUrl) {
        try {
            Logger.info(String.format("Launching url: %s", clickUrl));
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context such as the
            // application context. Any failure, including no app able to handle the link, is
            // logged and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.error(String.format("Failed to launch url: %s", clickUrl), ex);
        }
    }

    /**
     * Null is ignored and close failures are logged at debug level only, so this can sit in
     * finally blocks without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                Logger.debug("Failed to close closeable.", ex);
            }
        }
    }

    public static void cancelOnMainThread(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static boolean isTransparent(View view) {
        // Only a fully transparent view (alpha exactly 0) counts; any partial alpha passes.
        return view.getAlpha() == 0.0f;
    }

    /**
     * Returns true only when the view passes every test in order: it is on screen, shown, has
     * window focus and is not fully transparent; its visible area is at least visibleThreshold of
     * its full size; it lies inside the activity content view; and it is not covered too much by
     * views drawn above it. Any unexpected exception returns true, so a tracker error counts the
     * view as visible.
     */
    public static boolean isViewSufficientlyVisible(final View view, final float visibleThreshold) {
        try {
            Rect globalRect = new Rect();
            boolean isPartlyVisible = view.getGlobalVisibleRect(globalRect);

            boolean isNotTooTransparent = !isTransparent(view);
            boolean isVisible = isPartlyVisible && view.isShown() && view.hasWindowFocus() && isNotTooTransparent;
            if (!isVisible) {
                Logger.verbose("Ad View is out of screen, show wasn't tracked");
                return false;
            }

            float totalViewArea = view.getWidth() * view.getHeight();
            if (totalViewArea == 0f) {
                Logger.verbose("Ad View width or height is zero, show wasn't tracked");
                return false;
            }

            float globalRectArea = globalRect.width() * globalRect.height();
            // Example: a 100 by 100 view with only 100 by 60 on screen gives 6000 / 10000 = 0.6,
            // which passes a threshold of 0.5 and fails one of 0.7.
            float visibleRatio = globalRectArea / totalViewArea;
            if (visibleRatio < visibleThreshold) {
                Logger.verbose("Ad View is not completely visible (" + visibleRatio + "), show wasn't tracked");
                return false;
            }

            // Climbs the parent chain to the view with id android.R.id.content. A view outside an
            // activity layout runs out of View parents and ends at null.
            View activityContentView = (View) view.getParent();
            while (activityContentView != null && activityContentView.getId() != android.R.id.content) {
                activityContentView = activityContentView.getParent() instanceof View ? (View) activityContentView.getParent() : null;
            }

            if (activityContentView == null) {
                Logger.verbose("Activity content layout not found, is your activity running?");
                return false;
            }

            Rect rootContentViewRect = new Rect();
            activityContentView.getGlobalVisibleRect(rootContentViewRect);
            // The ad's visible rect must overlap the visible content area; if it does not, the ad
            // is not counted as shown.
            if (!Rect.intersects(globalRect, rootContentViewRect)) {
                Logger.verbose("Ad View is out of current window, show wasn't tracked");
                return false;
            }

            // Walks from the ad up to the root. At each level only the siblings after the current
            // child are checked, because by default a ViewGroup draws higher-index children later,
            // on top of earlier ones.
            ViewGroup decorView = (ViewGroup) view.getRootView();
            ViewGroup container = (ViewGroup) view.getParent();
            View child = view;

            int overlappedViewCount = 0;
            while (container != null) {
                int index = container.indexOfChild(child);
                for (int i = index + 1; i < container.getChildCount(); i++) {
                    View currentView = container.getChildAt(i);

                    // Invisible and gone siblings cannot hide the ad, so they are skipped and do
                    // not count toward the overlap limit.
                    if (currentView.getVisibility() != View.VISIBLE) {
                        continue;
                    }

                    Rect currentViewRect = getViewRectInWindow(currentView);
                    if (!Rect.intersects(globalRect, currentViewRect)) {
                        continue;
                    }

                    float uncoveredPercent = computeUncoveredPercent(globalRect, currentViewRect);

                    String viewName;
                    try {
                        // The resource entry name is only used for the log. A view without an id
                        // resource throws here, and the log falls back to the numeric id.
                        viewName = child.getContext().getResources().getResourceEntryName(currentView.getId());
                    } catch (Exception e) {
                        viewName = String.valueOf(currentView.getId());
                    }

                    Logger.verbose(String.format(
                            "Ad view is overlapped by another visible view (type: %s, id: %s), visible percent: %s",
                            currentView.getClass().getSimpleName(), viewName, uncoveredPercent
                    ));

                    // One sibling that leaves too little of the ad uncovered fails the check.
                    // uncoveredPercent runs from 0 to 100, the threshold is a ratio.
                    if (uncoveredPercent < visibleThreshold * 100f) {
                        Logger.verbose("Ad View is covered by another view, show wasn't tracked");
                        return false;
                    }

                    // Every intersecting sibling that passed the coverage test above is counted
                    // across all levels, and the third one fails the check even if each covers
                    // little. With a threshold of 0.5, a sibling covering 60 percent leaves 40
                    // uncovered and has already failed above.
                    if (++overlappedViewCount >= 3) {
                        Logger.verbose("Ad View is covered by too many views, show wasn't tracked");
                        return false;
                    }
                }
                // Stops after scanning the root's children. Otherwise the parent becomes the next
                // container, and the current container becomes the child whose later siblings are
                // checked.
                if (container != decorView) {
                    child = container;
                    container = (ViewGroup) container.getParent();
                } else {
                    container = null;
                }
            }

            return true;
        } catch (Exception e) {
            Logger.wtf("Unexpected visibility tracker error occured.", e);
            return true;
        }
    }

    /**
     * Returns the 16-byte MD5 digest, or null when the runtime lacks the algorithm.
     */
    public static byte[] md5(byte[] input) {
        byte[] result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.wtf("MD5 hash is not supported.", e);
        }

        return result;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            // GET_META_DATA is needed so that metaData is filled in for getAdmobAppId; without it
            // metaData comes back null.
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("failed to load application info", e);
            return null;
        }
    }

    public static String hashToBase36(String input) {
        // Encodes with the platform default charset. BigInteger reads the digest as a signed
        // two's-complement number, so abs() drops any minus sign before the value is written in
        // radix 36 (Character.MAX_RADIX), using digits 0-9 and a-z.
        byte[] hash = md5(input.getBytes());

        return new BigInteger(hash)
                .abs()
                .toString(Character.MAX_RADIX);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns. From any other
        // thread it is queued and this returns at once. fetchUserAgent relies on the inline case.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Prefers a subfolder of external app storage. Falls back to the same subfolder of the
     * internal cache when external storage is absent or the folder cannot be created, so trimming
     * never reaches the app's own cache files.
     */
    public static File getCacheDirectory(Context context) {
        // Null when external storage is not available.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            File cacheDir = new File(externalDir, "adivery-cache");
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                return cacheDir;
            }
        }

        File internalCacheDir = new File(context.getCacheDir(), "adivery-cache");
        internalCacheDir.mkdirs();
        return internalCacheDir;
    }

    public static void fireTrackingUrl(final String trackingUrl) {
        // Requests go through the shared executor. With no executor or an empty URL, nothing is
        // sent and nothing is logged.
        final Executor executor = ExecutorProvider.getExecutor();

        if (TextUtils.isEmpty(trackingUrl) || executor == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Requesting the response code sends the GET and waits for the status; the
                    // body is never read. Cookies are attached before the request and stored from
                    // the response after it.
                    connection = (HttpURLConnection) new URL(trackingUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    CookieManager.attachCookies(connection);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestMethod("GET");
                    connection.getResponseCode();
                    CookieManager.storeCookies(connection);
                } catch (Exception e) {
                    Logger.warning("Failed to call tracking url.", e);
                } finally {
                    try {
                        if (connection != null) {
                            // getInputStream throws for error statuses, which is logged here.
                            // disconnect still runs in the inner finally, so the connection is
                            // released either way.
                            connection.getInputStream().close();
                        }
                    } catch (Exception ex) {
                        Logger.warning("Failed to close tracking url connection.", ex);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty operator name is reported as null, the same as a missing TelephonyManager.
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String operatorName = manager.getNetworkOperatorName();

            if (TextUtils.isEmpty(operatorName)) {
                return null;
            } else {
                return operatorName;
            }
        }
        return null;
    }

    public static String getInstallerPackageName(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // From Android R the install-source API is tried first. Only an exception falls through to
        // the older call; a null installer from the newer API is returned as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            } catch (Exception e) {
                Logger.error("Could not get package installation source info.");
            }
        }

        try {
            return packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            Logger.error("Could not get installer package name.");
        }
        return null;
    }

    public static JSONArray getMarketApps(Context context) {
        // Lists the package name of every activity that can open a market details link. A failure
        // leaves the array empty or partly filled.
        Uri uri = Uri.parse("market://details?id=com.android.chrome");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        JSONArray array = new JSONArray();
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(goToMarket, 0);
            for (ResolveInfo resolveInfo : list) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    array.put(packageName);
                }
            }
        } catch (Exception ignored) {

        }
        return array;
    }

    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // enabledOnly is false, so the chosen provider may be disabled; its last fix is tried
            // first.
            String locationProvider = locationManager.getBestProvider(new Criteria(), false);
            if (locationProvider != null) {
                try {
                    Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
                    if (lastKnownLocation != null) {
                        return lastKnownLocation;
                    } else {
                        // When the best provider has no cached fix, the other providers are tried
                        // in list order and the first non-null fix wins. With one provider, or
                        // when none holds a fix, null is returned. A SecurityException from
                        // missing location permission also ends in null.
                        List<String> providers = locationManager.getAllProviders();
                        if (providers != null && providers.size() > 1) {
                            for (String provider : providers) {
                                if (provider != null && !provider.equals(locationProvider)) {
                                    lastKnownLocation = locationManager.getLastKnownLocation(provider);
                                    if (lastKnownLocation != null) {
                                        return lastKnownLocation;
                                    }
                                }
                            }
                        }
                        return lastKnownLocation;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Unlike getApplicationInfo, a missing package throws AdiveryException instead of returning
     * null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AdiveryException("Failed to get package info", e, 0);
        }
    }

    public static int getScreenDensityDpi(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static int getScreenOrientationCode(Context context) {
        int orientationCode;
        // A rotation of 180 or 270 degrees selects the reverse variant of the configured
        // orientation: landscape with ROTATION_270 gives REVERSE_LANDSCAPE, and landscape with
        // ROTATION_90 gives LANDSCAPE.
        int naturalPortraitRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int deviceOrientation = context.getResources().getConfiguration().orientation;
        if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationCode = (naturalPortraitRotation == Surface.ROTATION_180 || naturalPortraitRotation == Surface.ROTATION_270)
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationCode = (naturalPortraitRotation == Surface.ROTATION_180 || naturalPortraitRotation == Surface.ROTATION_270)
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            Logger.info("Unknown screen orientation. Defaulting to portrait.");
            orientationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        return orientationCode;
    }

    /**
     * Without a WindowManager the point stays at (0, 0).
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
        }

        return size;
    }

    public static String fetchUserAgent(final Context context) {
        // Once an agent is cached, it is returned without touching the main thread. Otherwise the
        // lookup runs on the main thread and this call blocks on the latch until the lookup
        // finishes. When this is called on the main thread, runOnMainThread runs the lookup
        // inline, so the latch is already released before await. An interrupt ends the wait early.
        final CountDownLatch latch = new CountDownLatch(1);

        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userAgent;
                    // Before API 17 there is no static default-agent call, so a throwaway WebView
                    // is built to read its settings.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        WebView webView = new WebView(context);
                        userAgent = webView.getSettings().getUserAgentString();
                    } else {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    }
                    setUserAgent(userAgent);
                } catch (Throwable throwable) {
                    Logger.info("Failed to obtain HTTP agent string.", throwable);
                } finally {
                    // Counting down in finally releases the waiting caller even when the lookup
                    // throws.
                    latch.countDown();
                }
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // When the WebView lookup failed or gave an empty value, this falls back to the http.agent
        // system property.
        return TextUtils.isEmpty(cachedUserAgent) ? AdUtils.getUserAgent() : cachedUserAgent;
    }

    public static void trimCacheDirectory(final Context context) {
        // Runs on a new background thread so that listing and deleting files stay off the caller's
        // thread; failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheDir = AdUtils.getCacheDirectory(context);
                    // listFiles returns null when the path is not a readable directory, and then
                    // nothing is trimmed.
                    File[] files = cacheDir.listFiles();
                    if (files == null) {
                        return;
                    }

                    long now = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, so entries last modified more than a
                    // day ago are deleted. Only direct children are checked, and File.delete fails
                    // without error on non-empty subdirectories.
                    long dayMillis = 24 * 60 * 60 * 1000;
                    long staleFileTime = now - dayMillis;

                    for (File file : files) {
                        if (file.lastModified() < staleFileTime) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("Failed to trim cache", e);
                }
            }
        }).start();
    }
}
