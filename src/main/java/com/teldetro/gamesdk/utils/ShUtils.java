/*
 * Resolves resource ids by name in the host package and converts dp to pixels.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

import com.teldetro.gamesdk.status.NofBaseInfo;

/**
 * Resources are looked up by name, so the SDK's screens work inside any host package.
 */
public class ShUtils {
    public static int addRInfo(String type, String name) {
        return addRInfo(NofBaseInfo.gContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no such resource exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
