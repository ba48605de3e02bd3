/*
 * The banner size a request asks for; BannerAdSource maps each constant to a network loader, and
 * width and height give that size in dp.
 */
package com.adivery.sdk;

import android.view.ViewGroup;

/**
 * Banner sizes in dp. FLEX_BANNER is full width: dpToPx passes MATCH_PARENT (-1) through.
 */
public enum BannerType {
    BANNER(320, 50),
    LARGE_BANNER(320, 100),
    MEDIUM_RECTANGLE(300, 250),
    FLEX_BANNER(ViewGroup.LayoutParams.MATCH_PARENT, 50);

    /**
     * Either a dp value or MATCH_PARENT, so code that converts it must leave -1 unchanged.
     */
    public final int width;
    public final int height;

    BannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
