// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VpnListener: the registries of state and byte-count listeners, and the record of connection tries.
// State changes reach listeners on the main thread (posted to a main-looper Handler).
// Test hook: notifyByteCount(...) delivers a byte count to every byte-count listener, at once, on the caller's thread.
package com.securescanerqr.vpncore;

import android.os.Handler;
import android.os.Looper;

import com.securescanerqr.vpncore.base.VPN;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnListener {
    private VpnListener() {}

    /** Every connection try of autoConnect, in order; the app reads and clears it. */
    public static final List<VPN.ConnectionInfo> connectInfoList = new CopyOnWriteArrayList<>();

    private static final List<VPN.VPNStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<VPN.ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void addStateListener(VPN.VPNStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public static void removeStateListener(VPN.VPNStateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(VPN.ByteCountListener listener) {
        if (listener != null && !byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    /** Test hook: hands the given counts to every registered byte-count listener, synchronously. */
    public static void notifyByteCount(long speedIn, long speedOut, long diffIn, long diffOut) {
        for (VPN.ByteCountListener l : byteCountListeners) {
            l.onByteCountChange(speedIn, speedOut, diffIn, diffOut);
        }
    }

    /** Posts the state to every state listener on the main looper. */
    static void postState(VPN.VPNState state) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (VPN.VPNStateListener l : stateListeners) {
                l.onStateChange(state);
            }
        });
    }
}
