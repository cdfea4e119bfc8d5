// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxAdView: a banner view. loadAd() posts onAdLoaded (to the listener set at delivery time) on the
// main looper and shows the word "Ad", or posts onAdLoadFailed if AppLovinSdk.failUnit(id) was called.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    /** Null removes the listener. */
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    /** Nothing refreshes in this stand-in. */
    public void stopAutoRefresh() {}

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdViewAdListener l = listener;
            if (AppLovinSdk.isFailingUnit(adUnitId)) {
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError("No fill for " + adUnitId));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (l != null) l.onAdLoaded(new MaxAd(adUnitId));
        });
    }
}
