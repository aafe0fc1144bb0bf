/*
 * Reads and writes a private preferences file named nof_sdk, choosing the typed accessor from the
 * runtime type of the default or the value.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's kept values (SharedPreferences), typed by the default value given.
 */
public class NofUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("nof_sdk", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        // Anything other than Integer or Boolean is cast to String, so def must be a String or
        // null; a Long default would throw ClassCastException.
        return sp.getString(key, (String) def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as their text: 5L becomes 5, and null becomes the string
            // null.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
