// Stand-in for com.zalnera.sdk.MediaSDK, the native P2P engine that serves streams on
// 127.0.0.1. No engine runs: settings are accepted and dropped, and nothing listens on the port.
package com.zalnera.sdk;

public class MediaSDK {

    private static final short PORT = 9000;

    /** The local port of the engine's "http" or "rtsp" server. */
    public static short getPort(String protocol) {
        return PORT;
    }

    public static void setConfig(String module, String section, String key, String value) {
    }

    public static void setStatus(String module, String key, String value) {
    }

    public static void setPlayInfo(String id, String type, String info) {
    }

    public static void setCurPlayerTime(int msec) {
    }

    public static void setPlayerBufferTime(int msec) {
    }

    public static String getPPBoxVersion() {
        return "stand-in";
    }
}
