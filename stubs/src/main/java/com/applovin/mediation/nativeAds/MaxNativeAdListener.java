// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxNativeAdListener: native ad callbacks; every method does nothing unless overridden.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {}

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {}

    public void onNativeAdClicked(MaxAd ad) {}
}
