// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VpnInstance: what the app holds in App.vpn.
package com.securescanerqr.vpncore.base;

import android.content.Context;

import com.securescanerqr.vpncore.bean.ConnectTask;

import java.util.List;

public interface VpnInstance {
    boolean isActive();

    VPN.VPNState getVpnState();

    void autoConnect(Context context, List<ConnectTask> tasks);

    void disconnect();
}
