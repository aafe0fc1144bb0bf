// Stand-in for the TapTap ad SDK manager com.tapsdk.tapad.TapAdManager (outside code; called members only).
package com.tapsdk.tapad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    /** Asks for the storage permission the ad SDK uses when it is not granted yet. */
    public void requestPermissionIfNecessary(Activity activity) {
        String p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{p}, 1001);
        }
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNative();
    }
}
