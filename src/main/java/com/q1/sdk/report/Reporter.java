/*
 * Posts each tracked event to the server's report path through the single send method. send builds
 * a fresh map from commonParams, lays the event's own parameters over it, then sets the event name
 * last so that a parameter called event cannot replace it. commonParams gathers app and OS facts,
 * the current user, device ids once the SdkContext flag deviceInfoReady is true, and the channel
 * ids, then the stored common values. The result of each post is only logged.
 */
package com.q1.sdk.report;

import android.os.Build;
import android.text.TextUtils;

import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.manager.DeviceApi;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends events to the Q1 server's report endpoint. Every event carries the common parameters: the
 * ones set through this class, the app and device facts, the logged-in user and, once the device
 * info is read, the device ids. The event's own parameters come last and win.
 */
public class Reporter {
    /**
     * ConcurrentHashMap rejects null values, so setCommonValue turns a null value into a removal.
     */
    private final Map<String, Object> commonValues = new ConcurrentHashMap<>();
    private volatile String deviceId;

    public void trackEvent(String name) {
        send(name, null);
    }

    public void trackTimedEvent(String name, long durationMilliSeconds) {
        Map<String, Object> params = new HashMap<>();
        // The duration is sent as a number of milliseconds, e.g. 1500 for a span of one and a half
        // seconds.
        params.put("duration", durationMilliSeconds);
        send(name, params);
    }

    public void trackCustomEvent(ReportEvent event) {
        Map<String, Object> params = new HashMap<>();
        params.put("param", event.param);
        send(event.name, params);
    }

    /** An event with the given parameters; null means none. */
    public void trackEventMap(String name, Map<String, Object> params) {
        send(name, params);
    }

    public void putEventValue(String key, Object value) {
        setCommonValue(key, value);
    }

    /** A common parameter for all later events; null removes it. */
    public void setCommonValue(String key, Object value) {
        if (value == null) {
            commonValues.remove(key);
        } else {
            commonValues.put(key, value);
        }
    }

    /** A common parameter whose value is the map, sent as JSON. */
    public void setCommonMap(String key, Map<String, Object> params) {
        // The map is serialized with org.json, e.g. a map of a to 1 becomes the string {"a":1}; a
        // null map removes the key.
        setCommonValue(key, params == null ? null : new JSONObject(params).toString());
    }

    public void removeCommonValue(String key) {
        commonValues.remove(key);
    }

    public void clearCommonValue(String key) {
        removeCommonValue(key);
    }

    private void send(final String name, Map<String, Object> params) {
        Map<String, Object> body = commonParams();
        if (params != null) {
            body.putAll(params);
        }
        body.put("event", name);
        HttpUtils.post(Q1MetaUtils.serverUrl() + "report", body, new StringResponseCallback() {
            @Override
            public void onSuccess(String data) {
                Q1LogUtils.d("report " + name + " sent");
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                Q1LogUtils.d("report " + name + " failed: " + code + ", " + throwable.getMessage());
            }
        });
    }

    private Map<String, Object> commonParams() {
        Map<String, Object> params = new HashMap<>();
        // getContext is used without a check, so events can only be built once SdkContext holds a
        // context.
        params.put("package", SdkContext.getInstance().getContext().getPackageName());
        params.put("sdk_version", Q1Utils.getVersion());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        // The client's wall-clock time in milliseconds, taken when the report is built.
        params.put("time", System.currentTimeMillis());

        UserInfo user = AppManager.getSessionManager().getUserInfo();
        if (user != null) {
            params.put("user_id", user.getUserId());
        }
        // Boolean.TRUE.equals treats a null or non-Boolean stored value as not ready.
        if (Boolean.TRUE.equals(SdkContext.getInstance().getValue("deviceInfoReady", false))) {
            DeviceApi device = AppManager.getDeviceInfo();
            // While the cached id is empty it is fetched again on each report. Once it is
            // non-empty, that value is kept for all later events.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = device.getDeviceId();
            }
            params.put("device_id", deviceId);
            params.put("android_id", device.getAndroidId());
            params.put("oaid", device.getOaid());
            params.put("imei", device.getImei());
        }
        params.put("radid", AppManager.getChannelProvider().getRadId());
        params.put("rsid", AppManager.getChannelProvider().getRsId());
        // Added last, so a common value whose key matches a default, such as os, replaces it.
        params.putAll(commonValues);
        return params;
    }
}
