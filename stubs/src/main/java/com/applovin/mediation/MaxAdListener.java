// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxAdListener: callbacks for interstitial and banner ads.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
