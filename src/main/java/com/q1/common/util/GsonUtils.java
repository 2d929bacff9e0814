/*
 * Converts between JSON strings and objects with one shared Gson instance, by Class or by
 * reflective Type for generic targets.
 */
package com.q1.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson sGson = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return sGson.toJson(obj);
    }

}
