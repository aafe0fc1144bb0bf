/*
 * Static helpers that read the host app's label, two ids from NofSDKParams, and whether another
 * package is installed.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.teldetro.sdk.NofSDKParams;

public class CommonFunctionUtils {
    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app declares no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The channel attribution ids come from the SDK's params. */
    public static String getAgentId(Context context) {
        return new NofSDKParams(context).getString("NOF_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return new NofSDKParams(context).getString("NOF_SITE_ID");
    }

    /**
     * A package the package manager cannot find gives false, since that lookup raises
     * NameNotFoundException rather than returning null.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
