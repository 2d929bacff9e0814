package com.q1.sdk.report;

import com.q1.sdk.entity.EventParams;
import com.q1.sdk.manager.AppManager;

import java.util.Map;

/**
 * The SDK's own lifecycle events (device info, ad SDKs, session hand-over, payment, real-name),
 * each sent once through the app's Reporter.
 */
public class EventReporter {
    private static final EventReporter sInstance = new EventReporter();

    public static EventReporter getInstance() {
        return sInstance;
    }

    /** The IMEI or OAID became known or changed; the event carries the current ids. */
    public void onDeviceInfoUpdated() {
        send("device_info_updated", null);
    }

    /** The init result of an ad SDK. */
    public void reportThirdInit(EventParams params) {
        send("third_init", params.getParams());
    }

    /** An event sent to an ad SDK, named by its action. */
    public void reportThirdEvent(EventParams params) {
        send(params.getAction(), params.getParams());
    }

    /** The session was sent to the companion app. */
    public void reportUserInfoSent() {
        send("ads_user_info_sent", null);
    }

    /** A session saved by the companion app was taken over. */
    public void reportSessionRestored() {
        send("ads_session_restored", null);
    }

    /** The companion app's service is bound. */
    public void reportClientBound() {
        send("ads_client_bound", null);
    }

    /** A payment starts, with the order's details. */
    public void reportPayBegin(EventParams params) {
        send("pay_order_begin", params.getParams());
    }

    /** The real-name check is submitted. */
    public void onAuthStart() {
        send("auth_start", null);
    }

    private void send(String event, Map<String, Object> params) {
        AppManager.getReporter().trackEventMap(event, params);
    }
}
