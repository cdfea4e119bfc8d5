// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxNativeAdLoader: loadAd(view) posts onNativeAdLoaded(view, ad) on the main looper, or
// onNativeAdLoadFailed if AppLovinSdk.failUnit(id) was called. After a load, clicks on the view
// report onNativeAdClicked (see MaxNativeAdView).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private volatile MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void loadAd(MaxNativeAdView view) {
        final String id = adUnitId == null ? "" : adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxNativeAdListener l = listener;
            if (AppLovinSdk.isFailingUnit(adUnitId)) {
                if (l != null) l.onNativeAdLoadFailed(id, new MaxError("No fill for " + id));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId);
            if (view != null) {
                view.setAdClickAction(() -> {
                    MaxNativeAdListener current = listener;
                    if (current != null) current.onNativeAdClicked(ad);
                });
            }
            if (l != null) l.onNativeAdLoaded(view, ad);
        });
    }
}
