/*
 * Builds every server URL from one base, which is read once when the class loads.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Constnt;

/**
 * Server addresses. All hang on one base, taken from the system property "livu.server" and by
 * default the stubs/server on this machine.
 */
public class Livu_Constant {
    /**
     * The "livu.server" system property, when set, replaces the default base.
     */
    public static final String server = System.getProperty("livu.server", "http://127.0.0.1:3000");
    public static final String api = server + "/api";
    public static final String socketUrl = server;
    public static final String liveProfileImage = server + "/images/profile/";
    /**
     * Uses the same path as liveProfileImage.
     */
    public static final String profileImage = server + "/images/profile/";
    public static final String testStickerImage = server + "/images/sticker/";
    public static final String chatGallreyImageVideo = server + "/images/chat/";
}
