/*
 * Turns any object into JSON through one Gson instance that is shared by all calls.
 */
package com.q1.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON of SDK objects.
 */
public class Q1JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
