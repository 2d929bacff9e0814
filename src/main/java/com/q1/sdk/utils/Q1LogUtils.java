/*
 * Writes debug and error lines under one tag; String.valueOf logs a null message as "null".
 */
package com.q1.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Q1LogUtils {
    private static final String TAG = "Q1SDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
