package com.lorlenix.wygamesdk.utils;

import android.content.Context;

import com.q1.sdk.utils.Q1MetaUtils;

/**
 * Looks up the app's resources by name and reads its manifest settings. {@link #init(Context)} must
 * run first (the SDK start does it).
 */
public class ResUtils2 {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The id of the resource with this name and type ("string", "layout", "drawable", ...), or 0.
     */
    public static int getId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getString(int id) {
        return sContext.getString(id);
    }

    /**
     * True for one or more ASCII digits.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isDemoMode() {
        return Boolean.parseBoolean(Q1MetaUtils.getString("WY_DEMO_MODE"));
    }
}
