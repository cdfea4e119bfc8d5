// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VPN: the state enum, the listener interfaces and the record of one connection try.
package com.securescanerqr.vpncore.base;

public final class VPN {
    private VPN() {}

    public enum VPNState { NOT_CONNECTED, CONNECTING, CONNECTED, DISCONNECTING, CONNECT_FAIL }

    public interface VPNStateListener {
        void onStateChange(VPNState state);
    }

    public interface ByteCountListener {
        void onByteCountChange(long speedIn, long speedOut, long diffIn, long diffOut);
    }

    /** One try at one connection: the port tried, whether the host answered, how long it took (ms), and whether it was UDP. */
    public static class ConnectionInfo {
        private final String port;
        private final boolean success;
        private final long time;
        private final boolean useUdp;

        public ConnectionInfo(String port, boolean success, long time, boolean useUdp) {
            this.port = port;
            this.success = success;
            this.time = time;
            this.useUdp = useUdp;
        }

        public String getPort() { return port; }
        public boolean isSuccess() { return success; }
        public long getTime() { return time; }
        public boolean isUseUdp() { return useUdp; }

        @Override
        public String toString() {
            return "ConnectionInfo{port=" + port + ", success=" + success + ", time=" + time + ", udp=" + useUdp + "}";
        }
    }
}
