// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// MaxInterstitialAd: loadAd() posts onAdLoaded on the main looper (or onAdLoadFailed if
// AppLovinSdk.failUnit(id) was called). showAd() on a loaded ad starts
// com.applovin.sdk.AudienceNetworkActivity, posts onAdDisplayed, and posts onAdHidden once that
// activity is destroyed; showAd() on an ad that is not loaded (or has no activity) posts onAdDisplayFailed.
// Callbacks go to the listener set at delivery time.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AudienceNetworkActivity;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private volatile MaxAdListener listener;
    private volatile boolean loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void loadAd() {
        post(() -> {
            MaxAdListener l = listener;
            if (AppLovinSdk.isFailingUnit(adUnitId)) {
                loaded = false;
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError("No fill for " + adUnitId));
                return;
            }
            loaded = true;
            if (l != null) l.onAdLoaded(new MaxAd(adUnitId));
        });
    }

    public void showAd() {
        if (!loaded || activity == null) {
            post(() -> {
                MaxAdListener l = listener;
                if (l != null) l.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError("Ad not ready"));
            });
            return;
        }
        loaded = false;
        boolean useActivity = !activity.isFinishing() && !activity.isDestroyed();
        Context from = useActivity ? activity : activity.getApplicationContext();
        Intent intent = new Intent(from, AudienceNetworkActivity.class);
        if (!useActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AudienceNetworkActivity.registerCloseCallback(intent, () -> post(() -> {
            MaxAdListener l = listener;
            if (l != null) l.onAdHidden(new MaxAd(adUnitId));
        }));
        from.startActivity(intent);
        post(() -> {
            MaxAdListener l = listener;
            if (l != null) l.onAdDisplayed(new MaxAd(adUnitId));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
