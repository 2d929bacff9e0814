package com.q1.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.sdk.core.SdkContext;

/**
 * Settings from the manifest's application {@code <meta-data>}.
 */
public class Q1MetaUtils {

    /** Base URL of the Q1 server, ending in '/'. */
    public static String serverUrl() {
        return getString("Q1_SERVER_URL");
    }

    /** Baidu user action set id; 0 when unset or not a number. */
    public static long getBaiduUserActionSetId() {
        try {
            return Long.parseLong(getString("Q1_BAIDU_SET_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getBaiduAppSecret() {
        return getString("Q1_BAIDU_APP_SECRET");
    }

    public static String getKuaishouAppId() {
        return getString("Q1_KUAISHOU_APPID");
    }

    public static String getKuaishouAppName() {
        return getString("Q1_KUAISHOU_APPNAME");
    }

    public static String radid() {
        return getString("Q1_RADID");
    }

    public static String rsid() {
        return getString("Q1_RSID");
    }

    /** The meta-data value under this key as text, "" when it is not set. */
    public static String getString(String key) {
        Bundle metaData = metaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static Bundle metaData() {
        Context context = SdkContext.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
