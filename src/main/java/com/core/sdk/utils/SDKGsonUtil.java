/*
 * Wraps one static Gson, which can be shared across threads, so both directions use the same
 * configuration; whatever Gson returns or throws reaches the caller unchanged.
 */
package com.core.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects with one shared Gson.
 */
public class SDKGsonUtil {

    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
