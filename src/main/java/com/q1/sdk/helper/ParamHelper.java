package com.q1.sdk.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps that go with reported events.
 */
public class ParamHelper {

    public static Builder newBuilder() {
        return new Builder();
    }

    /** A map holding the one given parameter. */
    public static Map<String, Object> buildParams(String key, Object value) {
        return newBuilder().put(key, value).build();
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return new HashMap<>(params);
        }
    }
}
