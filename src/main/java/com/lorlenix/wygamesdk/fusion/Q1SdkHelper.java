/*
 * A thin static bridge from the fusion layer to the Q1 platform SDK and its reporting and
 * advertising helpers. init prepares ResUtils2 and then starts the platform; login, logout and pay
 * hand straight on to it. Each track method sends one named event with its fields to ReportHelper.
 * The server-selection method and the four role-event methods also save the server id as text, and
 * the role ones then make one further platform call.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;

import com.lorlenix.wygamesdk.utils.ResUtils2;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The fusion side's way into the Q1 SDK: start, login, pay, and the role and login events, which
 * are reported, keep the server id and reach the advertisers.
 */
class Q1SdkHelper {
    /**
     * These are the event names passed to ReportHelper.reportEventMap; each track method below
     * uses exactly one of them.
     */
    static final String EVENT_SDK_LOGIN_SUC = "wy_sdk_login_suc";
    static final String EVENT_SDK_LOGIN_FAILED = "wy_sdk_login_failed";
    static final String EVENT_USER_LOGIN_SUC = "wy_user_login_suc";
    static final String EVENT_USER_LOGIN_FAILED = "wy_user_login_failed";
    static final String EVENT_SELECT_SERVER = "wy_select_server";
    static final String EVENT_CREATE_ROLE = "wy_create_role";
    static final String EVENT_ROLE_LOGIN = "wy_role_login";
    static final String EVENT_LEVEL_UP = "wy_level_up";
    static final String EVENT_EXIT_GAME = "wy_exit_game";

    static void init(Activity activity, Q1Callback callback) {
        // ResUtils2 is set up first, on the application context, so resource lookups work from
        // here on, including the failure texts that WyGame reads.
        ResUtils2.init(activity.getApplicationContext());
        Q1PlatformSDK.init(activity, callback);
    }

    static void setCallBack(Q1Callback callback) {
        Q1PlatformSDK.setCallback(callback);
    }

    static void setActivity(Activity activity) {
        Q1PlatformSDK.setActivity(activity);
    }

    static void login() {
        Q1PlatformSDK.login();
    }

    static void logout() {
        Q1PlatformSDK.logout();
    }

    static void pay(PayParams params) {
        Q1PlatformSDK.pay(params);
    }

    /**
     * The four login events only report and save nothing: SDK login success carries user_id, SDK
     * login failure carries msg, user login success carries user_id, and user login failure
     * carries both.
     */
    static void trackSdkLogin(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        ReportHelper.reportEventMap(EVENT_SDK_LOGIN_SUC, params);
    }

    static void trackSdkLoginError(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);
        ReportHelper.reportEventMap(EVENT_SDK_LOGIN_FAILED, params);
    }

    static void trackUserLogin(String bcUid) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", bcUid);
        ReportHelper.reportEventMap(EVENT_USER_LOGIN_SUC, params);
    }

    static void trackUserLoginError(String bcUid, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", bcUid);
        params.put("msg", msg);
        ReportHelper.reportEventMap(EVENT_USER_LOGIN_FAILED, params);
    }

    /**
     * The server id is saved as text but reported as a number: serverId 12 is stored as "12" and
     * sent as server_id 12, along with user_id bcUid.
     */
    static void trackSelectServer(int serverId, String bcUid) {
        ReportSpUtils.saveServerId(String.valueOf(serverId));
        Map<String, Object> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("user_id", bcUid);
        ReportHelper.reportEventMap(EVENT_SELECT_SERVER, params);
    }

    /**
     * Each role event reports through reportRole and then makes one more call: role creation
     * passes the role name to Advertiser, level up passes the new level, exit calls onAppExit, and
     * role login runs the red packet check.
     */
    static void trackCreateRole(int serverId, String bcUid, String roleId, String roleName, int roleLevel) {
        reportRole(EVENT_CREATE_ROLE, serverId, bcUid, roleId, roleName, roleLevel);
        Advertiser.getInstance().createRole(roleName);
    }

    static void trackRoleLogin(int serverId, String bcUid, String roleId, String roleName, int roleLevel) {
        reportRole(EVENT_ROLE_LOGIN, serverId, bcUid, roleId, roleName, roleLevel);
        // This runs after reportRole has saved this role's server id.
        AppManager.getRedPacketManager().checkRedPacket();
    }

    static void trackLevelUp(int serverId, String bcUid, String roleId, String roleName, int roleLevel) {
        reportRole(EVENT_LEVEL_UP, serverId, bcUid, roleId, roleName, roleLevel);
        Advertiser.getInstance().levelUp(roleLevel);
    }

    static void trackExitGame(int serverId, String bcUid, String roleId, String roleName, int roleLevel) {
        reportRole(EVENT_EXIT_GAME, serverId, bcUid, roleId, roleName, roleLevel);
        Advertiser.getInstance().onAppExit();
    }

    /**
     * Keeps the role's server id (the red packet check reads it) and reports the event with the role.
     */
    private static void reportRole(String event, int serverId, String bcUid, String roleId, String roleName, int roleLevel) {
        ReportSpUtils.saveServerId(String.valueOf(serverId));
        Map<String, Object> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("user_id", bcUid);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        ReportHelper.reportEventMap(event, params);
    }
}
