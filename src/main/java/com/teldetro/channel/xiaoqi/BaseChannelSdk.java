/*
 * Forwards a channel's init outcome to the NofSDK singleton through the two helpers, while
 * subclasses supply the account, payment, login-parameter and agreement behaviour. submitExtraData
 * and startGameCenter do nothing unless a channel overrides them.
 */
package com.teldetro.channel.xiaoqi;

import android.app.Activity;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofChannelAgreementListener;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKParams;

/**
 * A channel adapter as NofSDK drives it: getParams, then init, then the account and pay calls.
 * The adapter reports its init outcome through initSucc / initFail.
 */
public abstract class BaseChannelSdk {
    public abstract void init();

    public abstract void exit();

    public abstract void getParams(NofSDKParams sdkParams);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(NofPayParams payParams);

    protected abstract String getThirdLoginParam(String uid, String token);

    protected abstract void agreementAccept(Activity activity, NofChannelAgreementListener listener);

    public void submitExtraData(NofUserExtraData extraData) {
    }

    public void startGameCenter(String s) {
    }

    /**
     * Both helpers end in NofSDK.onInitResult; a subclass that calls neither leaves the init
     * result unreported.
     */
    protected void initSucc() {
        NofSDK.getInstance().onInitResult(true);
    }

    protected void initFail() {
        NofSDK.getInstance().onInitResult(false);
    }

    /** The channel's own login is done; the SDK login goes on from onLoginResult. */
    protected void loginSucc() {
        // Only logs a message; nothing is passed to NofSDK from here.
        LogUtil.i("channel login done");
    }
}
