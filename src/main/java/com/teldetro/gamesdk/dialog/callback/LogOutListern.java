/*
 * Callback the account dialog invokes once the user has logged out.
 */
package com.teldetro.gamesdk.dialog.callback;

/**
 * 账号弹窗退出登录后回调
 */
public interface LogOutListern {
    void logOut();
}
