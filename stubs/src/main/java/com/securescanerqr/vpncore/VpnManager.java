// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VpnManager: keeps the activity class the app names for the VPN.
package com.securescanerqr.vpncore;

public final class VpnManager {
    private VpnManager() {}

    private static volatile Class<?> vpnClass;

    public static void setVpnClass(Class<?> cls) { vpnClass = cls; }

    public static Class<?> getVpnClass() { return vpnClass; }
}
