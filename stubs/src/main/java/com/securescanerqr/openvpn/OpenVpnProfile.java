// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// OpenVpnProfile: keeps the certificate text the app sets; it is not used for anything.
package com.securescanerqr.openvpn;

public final class OpenVpnProfile {
    private OpenVpnProfile() {}

    private static volatile String cert;

    public static void setCert(String value) { cert = value; }

    public static String getCert() { return cert; }
}
