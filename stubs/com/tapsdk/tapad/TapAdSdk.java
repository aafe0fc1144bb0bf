// Stand-in for the TapTap ad SDK entry com.tapsdk.tapad.TapAdSdk (outside code; called members only).
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    static volatile TapAdConfig config;

    /** Keeps the config; ads load only after an init with a media id > 0. */
    public static void init(Context context, TapAdConfig tapAdConfig) {
        config = tapAdConfig;
    }
}
