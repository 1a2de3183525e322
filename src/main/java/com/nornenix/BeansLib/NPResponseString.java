package com.nornenix.BeansLib;

/**
 * The pay session, shared by the pay module's screens for the life of the process: set by
 * NPHomePage from the extras the app starts it with, read by the screens after it.
 */
public class NPResponseString {
    private static String sessionKey = "";
    private static String accessKey = "";
    /**
     * NPHomePage passes this to Color.parseColor, so it must be a colour string that method
     * accepts.
     */
    private static String npcolour = "";
    private static String npServicetype = "";
    /**
     * False until set, and NPHomePage stores false when the ATstatus extra is absent.
     */
    private static boolean npATSStatus;
    /**
     * Starts as an empty array, so callers can loop over it before a session exists. The setter
     * stores the caller's array itself, not a copy.
     */
    private static String[] NPRights = new String[0];

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        NPResponseString.sessionKey = sessionKey;
    }

    public static String getAccessKey() {
        return accessKey;
    }

    public static void setAccessKey(String accessKey) {
        NPResponseString.accessKey = accessKey;
    }

    public static String getNpcolour() {
        return npcolour;
    }

    public static void setNpcolour(String npcolour) {
        NPResponseString.npcolour = npcolour;
    }

    public static String getNpServicetype() {
        return npServicetype;
    }

    public static void setNpServicetype(String npServicetype) {
        NPResponseString.npServicetype = npServicetype;
    }

    public static boolean getnpATSStatus() {
        return npATSStatus;
    }

    public static void setnpATSStatus(boolean npATSStatus) {
        NPResponseString.npATSStatus = npATSStatus;
    }

    public static String[] getNPRights() {
        return NPRights;
    }

    public static void setNPRights(String[] rights) {
        NPRights = rights;
    }
}
