// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// AppLovinSdk: the singleton, init, and the test hooks that make an ad unit fail to load.
// Test hooks: failUnit(String) makes every later loadAd() of that ad unit id report a load failure;
// clearFailedUnits() undoes all of them; isFailingUnit(String) tells whether an id was told to fail.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppLovinSdk {
    private static volatile AppLovinSdk instance;
    private static final Set<String> failingUnits = ConcurrentHashMap.newKeySet();

    private volatile String mediationProvider;

    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLovinSdk.class) {
                if (instance == null) instance = new AppLovinSdk();
            }
        }
        return instance;
    }

    public void setMediationProvider(String provider) { mediationProvider = provider; }

    public String getMediationProvider() { return mediationProvider; }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** Reports initialization on the main looper. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /** Test hook: later loads of this ad unit id report onAdLoadFailed / onNativeAdLoadFailed. */
    public static void failUnit(String adUnitId) {
        if (adUnitId != null) failingUnits.add(adUnitId);
    }

    /** Test hook: every ad unit id loads again. */
    public static void clearFailedUnits() { failingUnits.clear(); }

    /** Test hook, also used by the ad classes: whether this ad unit id was told to fail. */
    public static boolean isFailingUnit(String adUnitId) {
        return adUnitId != null && failingUnits.contains(adUnitId);
    }
}
