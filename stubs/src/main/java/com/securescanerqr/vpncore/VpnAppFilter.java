// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VpnAppFilter: keeps the package names the app excludes from the VPN; nothing is filtered.
package com.securescanerqr.vpncore;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class VpnAppFilter {
    private VpnAppFilter() {}

    private static volatile Set<String> blackApps = Collections.emptySet();

    public static void setBlackApps(Context context, Set<String> apps) {
        blackApps = apps == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(apps));
    }

    public static Set<String> getBlackApps() { return blackApps; }
}
