/*
 * Reads an int meta-data entry from the app's own manifest, returning 0 when there is no meta-data
 * or the entry is missing.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ShHttpUtils {
    /** An int meta-data value of the application, 0 when absent. */
    public static int getIntFromMateData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt also gives 0 when the key holds a value that is not an int.
            return metaData == null ? 0 : metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
