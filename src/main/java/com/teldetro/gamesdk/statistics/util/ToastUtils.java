/*
 * Wraps Toast.makeText with LENGTH_SHORT, so callers can pass a context or text that may be null
 * or empty without checking first.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /** Shows nothing without a context or a text, as after the dialog has gone. */
    public static void toastShow(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
