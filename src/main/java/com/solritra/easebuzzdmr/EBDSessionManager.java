/*
 * Stores the chosen sender's details in a private SharedPreferences file and reads values back by
 * key. The file name and every key are prefixed with the app name from CommonGeSe. A manager built
 * with a Context writes with setSenderDetail and reads with the typed getters. The no-argument
 * constructor leaves settings null, so those calls need the Context form.
 */
package com.solritra.easebuzzdmr;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.GetSet.CommonGeSe;

public class EBDSessionManager {
    // All Shared Preferences Keys
    private static final String PREFS_NAME = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_isSendToken";
    private static final String PREFS_Sender_No_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_Sender_No_KEY";
    public static final String PREFS_Sender_Mob_No_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_Sender_Mob_No_KEY";
    private static final String PREFS_Sender_Name_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_Sender_Name_KEY";
    private static final String PREFS_Sender_Limit_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_Sender_Limit_KEY";
    static final String PREFS_Verify_Charge_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_Verify_Charge_KEY";
    static final String PREFS_IMPS_Status_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_IMPS_Status_KEY";
    static final String PREFS_NEFT_Status_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_NEFT_Status_KEY";
    static final String PREFS_LOCATION_Enable_KEY = CommonGeSe.GeSe.INSTANCE.getApp_name() + "_LOCATION_Enable_KEY";

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Shared Preferences
    private SharedPreferences settings;


    public EBDSessionManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public EBDSessionManager() {

    }

    /**
     * Puts five values in one editor and applies them, which writes to disk asynchronously while
     * the getters see the new values at once. Callers read them back with the package-visible key
     * constants, for example PREFS_IMPS_Status_KEY through getInt.
     */
    public void setSenderDetail(String senderNo, String senderName, int isIMPS, int isNEFT, String verifyCharge) {
        editor = settings.edit();
        editor.putString(PREFS_Sender_Mob_No_KEY, senderNo);
        editor.putString(PREFS_Sender_Name_KEY, senderName);
        editor.putInt(PREFS_IMPS_Status_KEY, isIMPS);
        editor.putInt(PREFS_NEFT_Status_KEY, isNEFT);
        editor.putString(PREFS_Verify_Charge_KEY, verifyCharge);
        editor.apply();
    }

    /**
     * Returns valueToReturn when the key is absent. A key stored under another type makes
     * SharedPreferences throw ClassCastException, and the same holds for the other getters.
     */
    public boolean getBoolean(String constant, boolean valueToReturn) {
        return settings.getBoolean(constant, valueToReturn);
    }

    public String getString(String constant, String valueToReturn) {
        return settings.getString(constant, valueToReturn);
    }

    int getInt(String constant, int valueToReturn) {
        return settings.getInt(constant, valueToReturn);
    }
}
