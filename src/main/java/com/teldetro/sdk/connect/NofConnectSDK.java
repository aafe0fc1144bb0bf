/*
 * Process-wide holder for the game activity and the last role data, set by NofSDK and read by its
 * pay dialog and other parts.
 */
package com.teldetro.sdk.connect;

import android.app.Activity;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.utils.JsonUtils;

/**
 * What the SDK's parts share about the game: its main activity and its last role data.
 */
public class NofConnectSDK {
    private static final NofConnectSDK instance = new NofConnectSDK();
    private Activity activity;
    /**
     * Starts empty, and setUserExtraData maps null to empty too, so the getter never returns null.
     */
    private String userExtraData = "";

    public static NofConnectSDK getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getUserExtraDataString() {
        return userExtraData;
    }

    public void setUserExtraData(NofUserExtraData data) {
        // Stored as JSON text, so a later change to the bean does not show up in this string.
        userExtraData = data == null ? "" : JsonUtils.toJson(data);
    }
}
