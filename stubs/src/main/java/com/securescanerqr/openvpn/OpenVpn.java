// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// OpenVpn: the task type constant for OpenVPN tasks.
package com.securescanerqr.openvpn;

public final class OpenVpn {
    private OpenVpn() {}

    public static final int TYPE = 1;
}
