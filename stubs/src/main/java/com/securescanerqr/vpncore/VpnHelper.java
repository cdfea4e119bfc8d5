// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// VpnHelper: autoConnect only checks, on a background thread, whether each connection's host answers
// on its port (TCP connect, or a UDP datagram that gets any reply), records each try in
// VpnListener.connectInfoList, and reports CONNECTED for the first answer, CONNECT_FAIL if none.
// The state field changes when a state is reported; listeners hear it later on the main thread.
package com.securescanerqr.vpncore;

import android.content.Context;

import com.securescanerqr.vpncore.base.VPN;
import com.securescanerqr.vpncore.base.VpnInstance;
import com.securescanerqr.vpncore.bean.ConnectTask;
import com.securescanerqr.vpncore.bean.Connection;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VpnHelper implements VpnInstance {
    private VPN.VPNState state = VPN.VPNState.NOT_CONNECTED;
    /** Bumped by every autoConnect and disconnect, so an older attempt stops reporting. */
    private int generation;

    /** The context is not needed by this stand-in. */
    public VpnHelper(Context context) {
    }

    /** Active from the start of a connect until a disconnect or a failed connect. */
    @Override
    public synchronized boolean isActive() {
        return state == VPN.VPNState.CONNECTING || state == VPN.VPNState.CONNECTED;
    }

    @Override
    public synchronized VPN.VPNState getVpnState() {
        return state;
    }

    @Override
    public void autoConnect(Context context, List<ConnectTask> tasks) {
        final List<ConnectTask> copy = tasks == null ? new ArrayList<>() : new ArrayList<>(tasks);
        final int myGeneration;
        synchronized (this) {
            myGeneration = ++generation;
            report(VPN.VPNState.CONNECTING);
        }
        Thread worker = new Thread(() -> runAttempt(copy, myGeneration), "vpn-stand-in-connect");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void disconnect() {
        generation++;
        report(VPN.VPNState.DISCONNECTING);
        report(VPN.VPNState.NOT_CONNECTED);
    }

    private void runAttempt(List<ConnectTask> tasks, int myGeneration) {
        for (ConnectTask task : tasks) {
            for (Connection connection : task.getConnections()) {
                if (!isCurrent(myGeneration)) return;
                long start = System.currentTimeMillis();
                boolean ok = tryConnection(connection);
                long time = System.currentTimeMillis() - start;
                if (!isCurrent(myGeneration)) return;
                String port = connection.getPort() == null ? "" : connection.getPort();
                VpnListener.connectInfoList.add(new VPN.ConnectionInfo(port, ok, time, connection.isUdp()));
                if (ok) {
                    finish(myGeneration, VPN.VPNState.CONNECTED);
                    return;
                }
            }
        }
        finish(myGeneration, VPN.VPNState.CONNECT_FAIL);
    }

    private synchronized boolean isCurrent(int myGeneration) {
        return generation == myGeneration;
    }

    private synchronized void finish(int myGeneration, VPN.VPNState result) {
        if (generation == myGeneration) report(result);
    }

    /** Called with the lock held. */
    private void report(VPN.VPNState newState) {
        state = newState;
        VpnListener.postState(newState);
    }

    /** True when the host answers on the port within the connection's timeout. */
    private static boolean tryConnection(Connection c) {
        if (c.getHost() == null || c.getPort() == null) return false;
        int port;
        try {
            port = Integer.parseInt(c.getPort().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (port < 1 || port > 65535) return false;
        int timeoutMs = Math.max(1, c.getTimeoutSeconds()) * 1000;
        if (!c.isUdp()) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(c.getHost(), port), timeoutMs);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            socket.connect(new InetSocketAddress(c.getHost(), port));
            byte[] out = "ping".getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(out, out.length));
            byte[] in = new byte[1500];
            socket.receive(new DatagramPacket(in, in.length));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
