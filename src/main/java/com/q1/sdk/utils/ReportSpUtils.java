package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;

/**
 * Values kept for reporting across starts: the game server the player last played on.
 */
public class ReportSpUtils {
    private static final String KEY_SERVER_ID = "q1_report_server_id";

    public static void saveServerId(String serverId) {
        SpUtils.putString(KEY_SERVER_ID, serverId);
    }

    /** The saved server id, or "" before any. */
    public static String serverId() {
        return SpUtils.getString(KEY_SERVER_ID);
    }
}
