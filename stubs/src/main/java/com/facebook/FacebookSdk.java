// Stand-in for a social network's Android SDK (not served by any registry here): only the members the app calls.
// It keeps the two flags and does nothing else; nothing is sent anywhere.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {}

    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;

    public static void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    public static void setAutoLogAppEventsEnabled(boolean enabled) { autoLogAppEventsEnabled = enabled; }
}
