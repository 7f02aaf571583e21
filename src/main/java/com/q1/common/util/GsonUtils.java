package com.q1.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    // Not HTML-safe: reports and logs keep "=" and "<" as they are.
    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }
}
