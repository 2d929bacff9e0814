package com.q1.common.http.helper;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a response body into the T of the callback, read from the callback's class: String gets
 * the body itself, any other type is parsed with Gson. A callback with no T known (raw use) gets
 * Gson's generic Object form.
 */
public class ResponseParser {

    public <T> T parse(String body, ResponseCallback<T> callback) {
        Type type = dataType(callback.getClass());
        if (type == String.class) {
            return (T) body;
        }
        return GsonUtils.toBean(body, type);
    }

    /**
     * Walks the superclasses up to ResponseCallback, carrying each type argument down to its
     * parent's type variables, and returns what ResponseCallback's T stands for.
     */
    private static Type dataType(Class<?> cls) {
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        Class<?> current = cls;
        while (current != null && current != ResponseCallback.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bound.containsKey(argument)) {
                        argument = bound.get(argument);
                    }
                    bound.put(variables[i], argument);
                }
                current = raw;
            } else {
                current = (Class<?>) superType;
            }
        }
        Type type = bound.get(ResponseCallback.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }
}
