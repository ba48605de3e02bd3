/*
 * Shows a native ad inside a layout supplied by the app, either through the
 * adivery_native_ad_layout attribute or through setNativeAdLayout. The layout is inflated into
 * this frame and its child views are looked up by fixed ids. setNativeAd stores the ad, and bindAd
 * fills those views, wires the call-to-action click to recordClick and starts a visibility tracker
 * that calls recordImpression. Tracking is stopped on every rebind and when the view leaves the
 * window.
 */
package com.adivery.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final public class AdiveryNativeAdView extends FrameLayout {

    /**
     * Set only through setNativeAd; null means no ad is bound.
     */
    public AdiveryNativeAd nativeAd;
    /**
     * These views are filled by setNativeAdLayout; headline and call-to-action are required, the
     * other four may stay null.
     */
    public TextView headlineView;
    public TextView descriptionView;
    public TextView advertiserView;
    public Button callToActionView;
    public ImageView iconView;
    public ImageView imageView;
    /**
     * Every constructor ends in readAttributes, so a layout named in XML is inflated at
     * construction time.
     */
    public AdiveryNativeAdView(Context context) {
        super(context, null);
        readAttributes(context, null);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }


    /**
     * The previous tracker and click listener are dropped first, so binding again, binding a new
     * ad or clearing it never leaves an old one running. The method returns quietly until both an
     * ad and a layout exist, so setNativeAd and setNativeAdLayout may be called in either order.
     */
    public final void bindAd() {
        stopTracking();
        if (callToActionView != null) callToActionView.setOnClickListener(null);
        if (nativeAd == null) return;
        // callToActionView is non-null only after a layout inflated without throwing, and that
        // also guarantees headlineView, so the calls below cannot hit a missing required view.
        if (callToActionView == null) return;
        // The tracker's onVisible records the impression and its onImpression stops tracking this
        // view; the two numeric arguments are passed to the tracker unchanged.
        ViewVisibilityTracker.startTracking(this, 1000L, 0.90f, new ViewVisibilityTracker.VisibilityCallback() {
            @Override
            public void onVisible() {
                nativeAd.recordImpression();
            }

            @Override
            public void onImpression() {
                ViewVisibilityTracker.stopTracking(AdiveryNativeAdView.this);
            }
        });
        headlineView.setText(nativeAd.getHeadline());
        callToActionView.setText(nativeAd.getCallToAction());
        callToActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAd.recordClick();
            }
        });
        // Optional views are hidden when the ad has nothing for them, so the layout does not show
        // empty text or image slots.
        bindText(descriptionView, nativeAd.getDescription());
        bindText(advertiserView, nativeAd.getAdvertiser());
        bindImage(iconView, nativeAd.getIcon());
        bindImage(imageView, nativeAd.getImage());
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.AdiveryNativeAdView, 0, 0);
        // -1 marks a missing attribute; with null attrs, as from the one-argument constructor, the
        // lookup also returns -1 and nothing is inflated.
        int layoutId = -1;
        try {
            layoutId = attributes.getResourceId(R.styleable.AdiveryNativeAdView_adivery_native_ad_layout, -1);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the resource id throws.
            attributes.recycle();
        }
        if (layoutId != -1) {
            setNativeAdLayout(layoutId);
        }
    }

    public final void bindImage(ImageView imageView, Drawable drawable) {
        // A null view means the layout has no slot with that id, so the content is ignored.
        if (imageView == null) return;
        if (drawable == null) {
            imageView.setVisibility(GONE);
            return;
        }
        // Setting VISIBLE again restores a view that an earlier ad with no drawable had hidden.
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(drawable);
    }

    public final void bindText(TextView textView, String text) {
        if (textView == null) return;
        // isEmpty is true for both null and "", so either hides the view.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    public final void stopTracking() {
        ViewVisibilityTracker.stopTracking(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only bindAd starts tracking, so after the view is attached again nothing is tracked
        // until the ad is bound again.
        stopTracking();
    }

    public void setNativeAd(AdiveryNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Passing null clears the click listener and stops tracking, then bindAd returns early.
        bindAd();
    }

    public void setNativeAdLayout(int layoutId) {

        // Dropping the old children keeps a second call from stacking a new layout on top of the
        // previous one.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views directly, so findViewById below finds
        // them as descendants.
        inflater.inflate(layoutId, this);
        headlineView = findViewById(R.id.adivery_headline);
        descriptionView = findViewById(R.id.adivery_description);
        advertiserView = findViewById(R.id.adivery_advertiser);
        callToActionView = findViewById(R.id.adivery_call_to_action);
        iconView = findViewById(R.id.adivery_icon);
        imageView = findViewById(R.id.adivery_image);

        // The fields are already replaced when this throws, so a failed layout leaves
        // callToActionView or headlineView null and bindAd returns early.
        if (headlineView == null) {
            throw new IllegalArgumentException("You must provide adivery_headline in native ad layout.");
        }

        if (callToActionView == null) {
            throw new IllegalArgumentException("You must provide adivery_call_to_action in native ad layout.");
        }

        // Rebinding here shows an ad that was set before the layout existed.
        bindAd();
    }
}
