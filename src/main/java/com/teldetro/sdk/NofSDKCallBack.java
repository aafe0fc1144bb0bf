/*
 * Results the SDK reports to the game; NofSDK and SDKPlugin are the callers in this code.
 */
package com.teldetro.sdk;

import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.NofUser;

/**
 * The game's view of the SDK's results. Pay codes: 10 success, 11 fail, 33 cancel.
 */
public interface NofSDKCallBack {
    void onDeleteAccountResult(boolean isDelete);

    /**
     * NofSDK passes 1 for a successful init and 0 for a failed one.
     */
    void onInitResult(int result);

    void onLoginResult(NofUser user);

    /**
     * NofSDK's logout always passes 1.
     */
    void onLogoutResult(int result);

    void onPayResult(int code);

    void onExtension(ExtensionBean bean);

    void onExitResult(boolean isExit);
}
