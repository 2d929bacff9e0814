// Stand-in for the Baidu OCPC action SDK, written from this project's calls; not the vendor's code.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given. Actions are recorded in {@link #actions} as (type, params) in call
 * order; nothing is sent anywhere.
 */
public class BaiduAction {
    public static volatile Context context;
    public static volatile long userActionSetId;
    public static volatile String appSecret;
    public static volatile int activateIntervalDays;
    public static volatile boolean printLog;
    public static volatile int privacyStatus;
    public static volatile int lastPermissionRequestCode;
    public static final List<Pair<String, JSONObject>> actions =
            Collections.synchronizedList(new ArrayList<Pair<String, JSONObject>>());

    public static void init(Context context, long userActionSetId, String appSecret) {
        BaiduAction.context = context == null ? null : context.getApplicationContext();
        BaiduAction.userActionSetId = userActionSetId;
        BaiduAction.appSecret = appSecret;
    }

    public static void setActivateInterval(Context context, int days) {
        activateIntervalDays = days;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastPermissionRequestCode = requestCode;
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(new Pair<>(type, params));
        if (printLog) {
            Log.d("BaiduAction", type + " " + params);
        }
    }
}
