/*
 * Keeps the preferences in a static field that every accessor uses without a null check, so a call
 * before init throws NullPointerException.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the SDK's one SharedPreferences file, "q1_sdk". init must run first.
 */
public class SpUtils {

    private static final String FILE_NAME = "q1_sdk";

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Uses the application context, so the static field holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
