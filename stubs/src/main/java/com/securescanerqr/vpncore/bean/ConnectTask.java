// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// ConnectTask: a protocol type (OpenVpn.TYPE or Ikev2.TYPE) and the connections to try for it, in order.
package com.securescanerqr.vpncore.bean;

import java.util.ArrayList;
import java.util.List;

public class ConnectTask {
    private final int type;
    private final List<Connection> connections;

    public ConnectTask(int type, List<Connection> connections) {
        this.type = type;
        this.connections = connections == null ? new ArrayList<>() : new ArrayList<>(connections);
    }

    public int getType() { return type; }
    public List<Connection> getConnections() { return connections; }
}
