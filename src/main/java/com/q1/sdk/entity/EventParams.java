/*
 * An immutable set of one event's parameters, built through its Builder. Each named setter puts
 * its value under a fixed report key and skips nulls. thirdBuild copies the builder's map, so
 * later builder calls don't reach events already built, and getParams hands out yet another copy.
 */
package com.q1.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one reported event, keyed by their report names.
 */
public class EventParams {
    private final Map<String, Object> params;

    private EventParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getAction() {
        Object action = params.get("action");
        // An event built without an action yields an empty string, never null.
        return action == null ? "" : String.valueOf(action);
    }

    public Map<String, Object> getParams() {
        // A fresh copy on each call, so changes to it leave this event unchanged; the values
        // themselves are shared, not cloned.
        return new HashMap<>(params);
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder action(String action) {
            return param("action", action);
        }

        public Builder thirdAppId(String appId) {
            return param("third_app_id", appId);
        }

        public Builder thirdAppSecret(String secret) {
            return param("third_app_secret", secret);
        }

        public Builder thirdAppName(String appName) {
            return param("third_app_name", appName);
        }

        public Builder thirdSdkName(String sdkName) {
            return param("third_sdk_name", sdkName);
        }

        public Builder msg(String msg) {
            return param("msg", msg);
        }

        public Builder thirdAppPayNum(String payNum) {
            return param("third_app_pay_num", payNum);
        }

        public Builder thirdAppRandomPayNum(String payNum) {
            return param("third_app_random_pay_num", payNum);
        }

        public Builder thirdAppLoginSuccess(boolean success) {
            return param("third_app_login_success", success);
        }

        public Builder thirdAppRegisterSuccess(boolean success) {
            return param("third_app_register_success", success);
        }

        public Builder thirdAppRoleName(String roleName) {
            return param("third_app_role_name", roleName);
        }

        public Builder thirdAppLevel(int level) {
            return param("third_app_level", level);
        }

        /** Any other parameter; a null value is left out. */
        public Builder param(String key, Object value) {
            // Skipping null means a later null can't clear a key set earlier, while two non-null
            // values for one key keep the last.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public EventParams thirdBuild() {
            // Copying keeps the Builder reusable: build, then add msg and build again, and the
            // first event still has no msg.
            return new EventParams(new HashMap<>(params));
        }
    }
}
