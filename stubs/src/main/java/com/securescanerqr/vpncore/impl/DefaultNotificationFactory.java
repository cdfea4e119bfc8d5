// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// DefaultNotificationFactory: only the icon the app assigns; no notification is shown.
package com.securescanerqr.vpncore.impl;

public final class DefaultNotificationFactory {
    private DefaultNotificationFactory() {}

    public static int notificationIcon;
}
