package com.adivery.sdk;

/**
 * Banner sizes in dp. A width of -1 is full width: dpToPx passes it through as MATCH_PARENT.
 */
public enum BannerType {
    BANNER(320, 50),
    LARGE_BANNER(320, 100),
    MEDIUM_RECTANGLE(300, 250),
    FLEX_BANNER(-1, 50);

    public final int width;
    public final int height;

    BannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
