package com.q1.common.util;

import com.google.gson.e_2;

import java.lang.reflect.Type;

/**
 * One shared instance serves every call.
 */
public class GsonUtils {
    private static e_2 sGson = new e_2();

    public static <T> T toBean(String json, Class<T> clazz) {
        return sGson.a(json, clazz);
    }

    /**
     * The Type overload accepts parameterized types, which a Class cannot express.
     */
    public static <T> T toBean(String json, Type type) {
        return sGson.a(json, type);
    }

    public static String toJson(Object obj) {
        return sGson.a(obj);
    }

}
