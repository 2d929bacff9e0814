package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
        return Boolean.parseBoolean(getMetaString("WY_DEMO_MODE"));
    }

    /**
     * The manifest meta-data value under this key as text; null when it is not set.
     */
    public static String getMetaString(String key) {
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
