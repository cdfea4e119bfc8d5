// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxAdViewAdListener: banner callbacks.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
