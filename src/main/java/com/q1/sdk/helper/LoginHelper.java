/*
 * Sends each SDK server call as a POST to the configured server URL plus a path, all through the
 * private request method. Each public method fills a parameter map, and request adds the device
 * and channel ids to it. The answer's code then decides between callback.onFailure and
 * callback.onSuccess, with the data converted to the requested type. Session-bound calls read the
 * session from AppManager's SessionManager.
 */
package com.q1.sdk.helper;

import android.app.Activity;

import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.manager.DeviceApi;
import com.q1.sdk.utils.Q1MetaUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login, config and account requests to the SDK server. Each answer is
 * {"code":0,"message":..,"data":..}; any other code reaches onFailure with the message.
 */
public class LoginHelper {

    public static void requestConfig(InnerCallback<ConfigEntity> callback) {
        // No loading dialog is shown. A fresh map is passed because request writes the device
        // fields into it.
        request("config", new HashMap<String, Object>(), false, ConfigEntity.class, callback);
    }

    public static void sendCode(String phone, int type, DefaultCodeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        // The reply data reaches the callback as text, because String.class takes the toString
        // branch in request.
        request("sendCode", params, true, String.class, callback);
    }

    public static void phoneLogin(String phone, String code, boolean bind, int reportType, DefaultLoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        request("login/phone", params, true, UserInfo.class, callback);
    }

    public static void guestLogin(DefaultLoginCallback callback) {
        request("login/guest", new HashMap<String, Object>(), true, UserInfo.class, callback);
    }

    public static void accountLogin(String userName, String password, DefaultLoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        request("login/account", params, true, UserInfo.class, callback);
    }

    public static void oneKeyLogin(String token, boolean bind, DefaultLoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        request("login/oneKey", params, true, UserInfo.class, callback);
    }

    public static void refreshLogin(DefaultLoginCallback callback, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        // Reads the session of the user currently held by SessionManager. With showLoading false,
        // the refresh runs without a dialog.
        params.put("session", AppManager.getSessionManager().getUserInfo().getSession());
        request("login/refresh", params, showLoading, UserInfo.class, callback);
    }

    /**
     * The payload handed to the callback is the answer's data as a JSON string.
     */
    public static void authenticate(String name, String idCard, InnerCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The session, name and ID number go into the map exactly as given; this method applies no
        // encoding to them.
        params.put("session", AppManager.getSessionManager().getUserInfo().getSession());
        params.put("name", name);
        params.put("idCard", idCard);
        request("auth/realName", params, true, String.class, callback);
    }

    public static void getRecommendAccount(InnerCallback<RegAccountsEntity> callback) {
        request("account/recommend", new HashMap<String, Object>(), true, RegAccountsEntity.class, callback);
    }

    /**
     * The server answers 1073 when a red packet waits and 1072 when none does; with no session it
     * refuses, and the callback hears the failure.
     */
    public static void checkRedPacketExist(String serverId, InnerCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        UserInfo user = AppManager.getSessionManager().getUserInfo();
        // With no user, an empty session is sent, so the refusal comes back from the server
        // instead of being decided locally.
        params.put("session", user == null ? "" : user.getSession());
        params.put("serverId", serverId);
        request("redPacket/check", params, false, String.class, callback);
    }

    private static <T> void request(String path, Map<String, Object> params, final boolean showLoading,
                                    final Class<T> type, final InnerCallback<T> callback) {
        DeviceApi device = AppManager.getDeviceInfo();
        // These ids are written into the caller's map, replacing any key of the same name, so they
        // go with every request.
        params.put("deviceId", device.getDeviceId());
        params.put("oaid", device.getOaid());
        params.put("imei", device.getImei());
        params.put("radid", AppManager.getChannelProvider().getRadId());
        params.put("rsid", AppManager.getChannelProvider().getRsId());
        HttpUtils.post(Q1MetaUtils.serverUrl() + path, params, new StringResponseCallback() {
            // Each request has its own dialog, created in onStart and hidden in onFinish.
            private LoadingDialog loading;

            @Override
            public void onStart() {
                Activity activity = SdkContext.getInstance().getActivity();
                // With no activity there is nothing to attach a dialog to, so the request runs
                // silently even when showLoading is true.
                if (showLoading && activity != null) {
                    loading = new LoadingDialog(activity);
                    loading.showLoading();
                }
            }

            @Override
            public void onSuccess(String body) {
                int code;
                String message;
                Object data;
                try {
                    JSONObject json = new JSONObject(body);
                    // message and data use opt calls, so a missing message gives an empty string
                    // and a missing data gives null instead of throwing.
                    code = json.getInt("code");
                    message = json.optString("message");
                    data = json.opt("data");
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks a numeric code, reaches the caller as
                    // code -1 with the parser's message.
                    callback.onFailure(-1, e.getMessage());
                    return;
                }
                if (code != 0) {
                    callback.onFailure(code, message);
                } else if (data == null || data == JSONObject.NULL) {
                    // A missing or JSON-null data field still counts as success, so callers must
                    // accept a null payload.
                    callback.onSuccess(null, message);
                } else if (type == String.class) {
                    // For String, the data's toString is used: an object gives its JSON text, a
                    // string gives itself and a number gives its digits.
                    callback.onSuccess(type.cast(data.toString()), message);
                } else {
                    // Any other type is mapped from the data's JSON text by GsonUtils.toBean.
                    callback.onSuccess(GsonUtils.toBean(data.toString(), type), message);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // Transport errors keep the HTTP layer's code and pass on only the throwable's
                // message.
                callback.onFailure(code, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                // loading is null when no dialog was shown, so this only hides a dialog this
                // request opened.
                if (loading != null) {
                    loading.hideLoading();
                }
            }
        });
    }
}
