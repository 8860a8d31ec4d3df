/*
 * Static getters and setters over one private SharedPreferences file named by PREF_NAME, shared by
 * every screen.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Constnt;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceClass {
    private static final String PREF_NAME = "LivuPreference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys give 0 here, false for booleans and "" for strings, so callers cannot tell an
     * unset key from a stored default.
     */
    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
