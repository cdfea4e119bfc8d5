// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxNativeAdView: a FrameLayout holding the binder's layout, inflated into itself.
// Once its loader has loaded an ad into it, a click on this view (performClick() on it) or on the
// binder's call-to-action view reports onNativeAdClicked to the loader's listener, at once on the
// main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder != null && binder.layoutId != 0) {
            LayoutInflater.from(context).inflate(binder.layoutId, this, true);
        }
    }

    /** Used by MaxNativeAdLoader: clicks on this view and its call-to-action view run the given action. */
    void setAdClickAction(Runnable action) {
        View.OnClickListener click = v -> action.run();
        setOnClickListener(click);
        if (binder != null && binder.callToActionButtonId != 0) {
            View cta = findViewById(binder.callToActionButtonId);
            if (cta != null) cta.setOnClickListener(click);
        }
    }
}
