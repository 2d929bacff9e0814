/*
 * Wraps SpUtils with fixed key strings, so the rest of the SDK reads and writes its saved ids,
 * launch count, login state, tokens, phone, agreement and update flag by name. A getter and a
 * saver of the same value share one key constant. The two ad-init methods instead use a key the
 * caller supplies. No call order is needed: a getter called before anything is saved returns
 * whatever default SpUtils gives.
 */
package com.q1.sdk.utils;

import android.app.Application;

import com.q1.common.util.SpUtils;

/**
 * The SDK's saved values, kept through {@link SpUtils}. Text getters return "" rather than null.
 */
public class Q1SpUtils {
    /**
     * These strings are the names of the stored entries, so changing one leaves any value saved
     * under the old name unreadable.
     */
    private static final String KEY_OAID = "q1_oaid";
    private static final String KEY_RADID = "q1_radid";
    private static final String KEY_RSID = "q1_rsid";
    private static final String KEY_START_NUM = "q1_start_num";
    private static final String KEY_LOGIN_TYPE = "q1_login_type";
    private static final String KEY_FIRST_LOGIN = "q1_first_login";
    private static final String KEY_REFRESH_TOKEN = "q1_refresh_token";
    private static final String KEY_ACCESS_TOKEN = "q1_access_token";
    private static final String KEY_PHONE = "q1_save_phone";
    private static final String KEY_POLICY = "q1_policy";
    private static final String KEY_FORCE_UPDATE = "q1_need_mender";

    public static String getOaid() {
        return SpUtils.getString(KEY_OAID);
    }

    public static void saveOaid(String oaid) {
        SpUtils.putString(KEY_OAID, oaid);
    }

    /** True when this ad SDK's init state was already reported as {@code state}. */
    public static boolean isAdInitStateReported(String key, String state, Application application) {
        // The value counts as reported only when the saved text equals state exactly. A key
        // holding a different state, for example an earlier failure, reads as not reported.
        return SpUtils.getString(key).equals(state);
    }

    /**
     * Overwrites whatever state was saved under this key before, so each key keeps only the latest
     * reported state.
     */
    public static void saveReporterAdInitState(String key, String state) {
        SpUtils.putString(key, state);
    }

    public static String getRadid() {
        return SpUtils.getString(KEY_RADID);
    }

    public static void saveRadid(String radid) {
        SpUtils.putString(KEY_RADID, radid);
    }

    public static String getRsid() {
        return SpUtils.getString(KEY_RSID);
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString(KEY_RSID, rsid);
    }

    public static int getStartNum() {
        return SpUtils.getInt(KEY_START_NUM);
    }

    /**
     * Reads the count, adds one and writes it back. If getInt gives 0 for a missing entry, the
     * first call stores 1.
     */
    public static void addStartNum() {
        SpUtils.putInt(KEY_START_NUM, getStartNum() + 1);
    }

    /** The type of the last successful login, 0 before any. */
    public static int getLoginType() {
        return SpUtils.getInt(KEY_LOGIN_TYPE);
    }

    public static void saveLoginType(int loginType) {
        SpUtils.putInt(KEY_LOGIN_TYPE, loginType);
    }

    public static void saveFirstLogin(boolean firstLogin) {
        SpUtils.putBoolean(KEY_FIRST_LOGIN, firstLogin);
    }

    public static String getRefreshToken() {
        return SpUtils.getString(KEY_REFRESH_TOKEN);
    }

    public static String getAccessToken() {
        return SpUtils.getString(KEY_ACCESS_TOKEN);
    }

    public static String getSavePhone() {
        return SpUtils.getString(KEY_PHONE);
    }

    public static void savePhone(String phone) {
        SpUtils.putString(KEY_PHONE, phone);
    }

    /** Whether the player ticked the user agreement. */
    public static boolean hasPolicy() {
        // The explicit false default means a player counts as not agreed until savePolicy(true)
        // has been stored.
        return SpUtils.getBoolean(KEY_POLICY, false);
    }

    public static void savePolicy(boolean agreed) {
        SpUtils.putBoolean(KEY_POLICY, agreed);
    }

    /** Whether the server asks for a forced update. */
    public static void saveForceUpdate(boolean forceUpdate) {
        SpUtils.putBoolean(KEY_FORCE_UPDATE, forceUpdate);
    }
}
