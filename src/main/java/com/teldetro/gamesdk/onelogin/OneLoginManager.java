/*
 * Process-wide holder of one OneLoginHelper: getHelper returns null until init runs, and each init
 * replaces the helper with a new one whose own init has not been called.
 */
package com.teldetro.gamesdk.onelogin;

/**
 * One-tap login: set up at application start when the app has a one-login app id.
 */
public class OneLoginManager {
    private static final OneLoginManager instance = new OneLoginManager();
    private OneLoginHelper helper;

    public static OneLoginManager getInstance() {
        return instance;
    }

    public void init() {
        helper = new OneLoginHelper();
    }

    public OneLoginHelper getHelper() {
        return helper;
    }
}
