/*
 * Wraps one shared Gson instance; fromJson turns blank input or any parsing failure into null,
 * after logging the target class.
 */
package com.teldetro.gamesdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Maps JSON onto beans by field name.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /** Returns null for empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            LogUtil.e("fromJson " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Gson writes a null object as the text null.
     */
    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
