/*
 * Turns the game's inputs into the string maps that RetrofitUtils posts as form fields; one shared
 * instance with no state serves all requests. Every value goes through put, which replaces null
 * with "", so no map ever holds a null value and unset fields are still sent, empty.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.fusion.ReqCreateOrderFusionExtend;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields of the game server requests. A missing value is sent as "".
 */
public class RequestParamBuilder {
    private static final RequestParamBuilder sInstance = new RequestParamBuilder();

    public static RequestParamBuilder getInstance() {
        return sInstance;
    }

    /**
     * Extra fields go in first, so a key that clashes with src, appId, bcUid or sess is
     * overwritten by the fixed value. For example, extra {"src":"x","ch":"9"} with src "a" gives
     * src=a and ch=9.
     */
    public Map<String, String> buildFusionLoginParams(String src, String appId, String bcUid, String sess, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                put(params, entry.getKey(), entry.getValue());
            }
        }
        put(params, "src", src);
        put(params, "appId", appId);
        put(params, "bcUid", bcUid);
        put(params, "sess", sess);
        return params;
    }

    public Map<String, String> buildLoginTokenParams(String token) {
        Map<String, String> params = new HashMap<>();
        put(params, "token", token);
        return params;
    }

    /**
     * paymentInfo and extend must be non-null, because their getters are called directly. The
     * amount is sent as the text given.
     */
    public Map<String, String> buildCreateOrderParams(String src, PaymentInfo paymentInfo, ReqCreateOrderFusionExtend extend) {
        Map<String, String> params = new HashMap<>();
        put(params, "src", src);
        put(params, "bcUid", extend.getBcUid());
        put(params, "uid", paymentInfo.getUid());
        put(params, "amount", paymentInfo.getOrderAmount());
        put(params, "subject", paymentInfo.getSubject());
        put(params, "subjectId", paymentInfo.getSubjectId());
        put(params, "serverId", paymentInfo.getServerId());
        put(params, "serverName", paymentInfo.getServerName());
        put(params, "roleId", paymentInfo.getRoleId());
        put(params, "roleName", paymentInfo.getRoleName());
        put(params, "roleLevel", paymentInfo.getRoleLevel());
        put(params, "cpBillNo", paymentInfo.getCpBillNo());
        put(params, "extraInfo", paymentInfo.getExtraInfo());
        return params;
    }

    public Map<String, String> buildCheckOrderParams(String orderId) {
        Map<String, String> params = new HashMap<>();
        put(params, "orderId", orderId);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        params.put(key, value == null ? "" : value);
    }
}
