/*
 * Singleton reporting the logged-in account's user name, read from NofSDK's current user on each
 * call.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;

import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.sdk.NofSDK;

/**
 * 当前登录账号信息
 */
public class NofControlCenter {
    private static final NofControlCenter INSTANCE = new NofControlCenter();

    public static NofControlCenter getInstance() {
        return INSTANCE;
    }

    /**
     * 已登录用户名，未登录返回 ""
     */
    public String getAccount(Activity activity) {
        NofUser user = NofSDK.getInstance().getUser();
        // Returns "" when nobody is logged in or the user has no name, never null.
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }
}
