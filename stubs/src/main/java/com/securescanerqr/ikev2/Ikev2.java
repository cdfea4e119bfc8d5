// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// Ikev2: the task type constant for IKEv2 tasks.
package com.securescanerqr.ikev2;

public final class Ikev2 {
    private Ikev2() {}

    public static final int TYPE = 2;
}
