// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// Connection: one host and port to try, over TCP or UDP, within a timeout in seconds.
package com.securescanerqr.vpncore.bean;

public class Connection {
    private final String name;
    private final String host;
    private final String port;
    private final boolean udp;
    private final int timeoutSeconds;

    public Connection(String name, String host, String port, boolean udp, int timeoutSeconds) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.udp = udp;
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getName() { return name; }
    public String getHost() { return host; }
    public String getPort() { return port; }
    public boolean isUdp() { return udp; }
    public int getTimeoutSeconds() { return timeoutSeconds; }
}
