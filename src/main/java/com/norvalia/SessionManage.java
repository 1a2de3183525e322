/*
 * Reads and writes one int under a fixed key in a private SharedPreferences file named after
 * CommonGeSe's app name; a count never saved reads as 0.
 */
package com.norvalia;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.GetSet.CommonGeSe;

/** Keeps the notification badge count in the app's preferences. */
public class SessionManage {
    private static final String PREFS_COUNT = "notification_count";
    private final SharedPreferences preferences;

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences(CommonGeSe.GeSe.INSTANCE.getApp_name(), Context.MODE_PRIVATE);
    }

    public void setPrefsCount(int count) {
        // apply writes to disk in the background, but getprefcount sees the new value at once.
        preferences.edit().putInt(PREFS_COUNT, count).apply();
    }

    public int getprefcount() {
        return preferences.getInt(PREFS_COUNT, 0);
    }
}
