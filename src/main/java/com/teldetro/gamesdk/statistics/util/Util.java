/*
 * Supplies a device id stored under DEVICE_ID in NofUtils' preferences; the first call, or any
 * call after that key is cleared, writes a new random UUID.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.teldetro.gamesdk.utils.NofUtils;

import java.util.UUID;

public class Util {
    /** The device id: made once and kept, so every call gives the same value. */
    public static String getDeviceParams(Context context) {
        String id = (String) NofUtils.get(context, "DEVICE_ID", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            NofUtils.put(context, "DEVICE_ID", id);
        }
        return id;
    }
}
