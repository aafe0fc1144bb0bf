/*
 * Forwards info, debug and error messages to android.util.Log under the fixed tag NofSDK, so a
 * single logcat filter shows them all.
 */
package com.teldetro.gamesdk.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "NofSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
