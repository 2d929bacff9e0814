package com.q1.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.core.SdkContext;

/**
 * Values kept for reporting across starts: the game server the player last played on.
 */
public class ReportSpUtils {
    private static final String KEY_SERVER_ID = "q1_report_server_id";

    public static void saveServerId(String serverId) {
        prefs().edit().putString(KEY_SERVER_ID, serverId).apply();
    }

    /** The saved server id, or "" before any. */
    public static String serverId() {
        return prefs().getString(KEY_SERVER_ID, "");
    }

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences("q1_sdk", Context.MODE_PRIVATE);
    }
}
