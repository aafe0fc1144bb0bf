/*
 * Static fields set and read across the SDK; ShUtils.addRInfo without a context reads gContext, so
 * gContext must be set first.
 */
package com.teldetro.gamesdk.status;

import android.content.Context;

/**
 * The SDK's process-wide state.
 */
public class NofBaseInfo {
    public static Context gContext;
    public static String gChannelId;
    public static String gTanwanLogo;
    public static String gAppId;
    /** Never null: an empty session while logged out. */
    public static SessionObj gSessionObj = new SessionObj();
}
