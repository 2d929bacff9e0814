package com.q1.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.core.SdkContext;

/**
 * The SDK's saved values (the "q1_sdk" preferences file, shared with com.q1.common.util.SpUtils).
 * Text getters return "" rather than null.
 */
public class Q1SpUtils {
    private static final String PREFS = "q1_sdk";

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
    private static final String KEY_NEED_MENDER = "q1_need_mender";

    public static String getOaid() {
        return prefs().getString(KEY_OAID, "");
    }

    public static void saveOaid(String oaid) {
        prefs().edit().putString(KEY_OAID, oaid).apply();
    }

    /** True when this ad SDK's init state was already reported as {@code state}. */
    public static boolean isNeedReporterADInitState(String key, String state, Application application) {
        String saved = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
        return saved.equals(state);
    }

    public static void saveReporterAdInitState(String key, String state) {
        prefs().edit().putString(key, state).apply();
    }

    public static String getRadid() {
        return prefs().getString(KEY_RADID, "");
    }

    public static void saveRadid(String radid) {
        prefs().edit().putString(KEY_RADID, radid).apply();
    }

    public static String getRsid() {
        return prefs().getString(KEY_RSID, "");
    }

    public static void saveRsid(String rsid) {
        prefs().edit().putString(KEY_RSID, rsid).apply();
    }

    public static int getStartNum() {
        return prefs().getInt(KEY_START_NUM, 0);
    }

    public static void addStartNum() {
        prefs().edit().putInt(KEY_START_NUM, getStartNum() + 1).apply();
    }

    /** The type of the last successful login, 0 before any. */
    public static int getLoginType() {
        return prefs().getInt(KEY_LOGIN_TYPE, 0);
    }

    public static void saveLoginType(int loginType) {
        prefs().edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    public static void saveFirstLogin(boolean firstLogin) {
        prefs().edit().putBoolean(KEY_FIRST_LOGIN, firstLogin).apply();
    }

    public static String getRefreshToken() {
        return prefs().getString(KEY_REFRESH_TOKEN, "");
    }

    public static String getAccessToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    public static String getSavePhone() {
        return prefs().getString(KEY_PHONE, "");
    }

    public static void savePhone(String phone) {
        prefs().edit().putString(KEY_PHONE, phone).apply();
    }

    /** Whether the player ticked the user agreement. */
    public static boolean hasPolicy() {
        return prefs().getBoolean(KEY_POLICY, false);
    }

    public static void savePolicy(boolean agreed) {
        prefs().edit().putBoolean(KEY_POLICY, agreed).apply();
    }

    /** Whether the server asks for a forced update. */
    public static void saveNeedMender(boolean needMender) {
        prefs().edit().putBoolean(KEY_NEED_MENDER, needMender).apply();
    }

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
