// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// AppLovinSdkConfiguration: an empty configuration handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
