// Stand-in for a device-level VPN core library (not rebuilt here): only the members the app calls.
// No tunnel is opened and no traffic is routed.
// Ikev2Profile: keeps the credentials and certificate text the app sets; they are not used for anything.
package com.securescanerqr.ikev2;

public final class Ikev2Profile {
    private Ikev2Profile() {}

    private static volatile String userName;
    private static volatile String password;
    private static volatile String remoteId;
    private static volatile String certificate;

    public static void setUserName(String value) { userName = value; }
    public static void setPassword(String value) { password = value; }
    public static void setRemoteId(String value) { remoteId = value; }
    public static void storeCertificate(String value) { certificate = value; }

    public static String getUserName() { return userName; }
    public static String getPassword() { return password; }
    public static String getRemoteId() { return remoteId; }
    public static String getCertificate() { return certificate; }
}
