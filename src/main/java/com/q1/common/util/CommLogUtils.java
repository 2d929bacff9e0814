/*
 * Logs an HttpResponse at debug level, as its toString, under tag CommLogUtils.
 */
package com.q1.common.util;

import android.util.Log;

import com.q1.common.http.entity.HttpResponse;

public class CommLogUtils {

    private static final String TAG = "CommLogUtils";

    public static void logHttpResp(HttpResponse response) {
        Log.d(TAG, "http response: " + response);
    }
}
