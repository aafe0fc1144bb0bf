/*
 * Single entry point the game calls. Most methods forward to the NofSDK singleton, while a few
 * build UI here. openUserCenter first fetches the game event over HTTP, then opens the user-centre
 * dialog whether or not the fetch succeeded. The host activity's lifecycle is relayed to the
 * channel's ShActivityCallbackAdapter, falling back to an empty adapter so no relay throws. The
 * orientation stored by setScreenOrientation lives on this singleton and is applied each time the
 * agreement is shown, so set it first.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.ShActivityCallbackAdapter;
import com.teldetro.gamesdk.dialog.NofContactCustomerServicesDialog;
import com.teldetro.gamesdk.dialog.NofUserCenterDialog;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.GameEventBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.zxing.ZxingManager;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;
import com.teldetro.sdk.connect.NofConnectSDK;

/**
 * The game-facing calls of the SDK.
 */
public class NofAPI {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final NofAPI instance = new NofAPI();
    /**
     * Starts as UNSPECIFIED, so calling showAgreement before setScreenOrientation leaves the
     * orientation to the system.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static NofAPI getInstance() {
        return instance;
    }

    /** An ActivityInfo orientation (0 = landscape), applied to the activity the SDK is given. */
    public void setScreenOrientation(int orientation) {
        // Only stored here; it is read the next time showAgreement runs.
        screenOrientation = orientation;
    }

    /** Only accepting goes on to onAccept; refusing leaves the game. */
    public void showAgreement(final Activity activity, final NofSDKAgreementCallBack callBack) {
        // Applied before the dialog is built, so the dialog opens in the final orientation.
        activity.setRequestedOrientation(screenOrientation);
        // Not cancelable, so back or an outside tap cannot close it; the user must press one of
        // the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button click; onAccept is the only way
                        // onward.
                        callBack.onAccept();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the activity is the whole refusal; the callback is never told.
                        activity.finish();
                    }
                })
                .show();
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, NofSDKCallBack callBack) {
        NofSDK.getInstance().initSDK(activity, savedInstanceState, callBack);
    }

    public void login() {
        NofSDK.getInstance().login();
    }

    public void logout() {
        NofSDK.getInstance().logout();
    }

    public void exit() {
        NofSDK.getInstance().exit();
    }

    public void pay(NofPayParams payParams) {
        NofSDK.getInstance().pay(payParams);
    }

    public void submitExtraData(NofUserExtraData extraData) {
        NofSDK.getInstance().submitExtraData(extraData);
    }

    public void removeUser() {
        NofSDK.getInstance().deleteAccount();
    }

    /** The user centre, customer service and account removal need a logged-in session. */
    public boolean isLogin() {
        // True whenever NofSDK holds a user object; nothing here asks the server whether that
        // session is still valid.
        return NofSDK.getInstance().getUser() != null;
    }

    /** Asks the SDK server for the current game event (the envelope), then opens the user centre. */
    public void openUserCenter(final Activity activity) {
        // The uid comes from the session in NofBaseInfo.gSessionObj, so this needs a logged-in
        // user (see isLogin).
        NofHttpUtils.getInstance().postBASE_URL().addDo("getGameEvent")
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GameEventBean>(GameEventBean.class) {
                    @Override
                    protected void onNext(GameEventBean gameEventBean) {
                        showUserCenter(activity, gameEventBean);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // A failed fetch still opens the user centre, with a null event, so the
                        // dialog must handle a missing gameEventBean.
                        showUserCenter(activity, null);
                    }
                });
    }

    private void showUserCenter(Activity activity, GameEventBean gameEventBean) {
        Bundle args = new Bundle();
        // Stored as a fragment argument so it survives recreation of the dialog; a null event is
        // stored as null.
        args.putSerializable("gameEventBean", gameEventBean);
        NofUserCenterDialog userCenterDialog = new NofUserCenterDialog();
        userCenterDialog.setArguments(args);
        userCenterDialog.show(activity.getFragmentManager(), "twUserCenterDialog");
    }

    public void openCustomerService(Activity activity) {
        // A null bean makes the dialog fetch the customer-service details itself.
        NofContactCustomerServicesDialog.showDia(activity, null);
    }

    private ShActivityCallbackAdapter channelCallback() {
        // Falls back to a fresh empty adapter, so each relay below does nothing, rather than
        // dereferencing null, when no channel callback is registered.
        ShActivityCallbackAdapter callback = NofSDK.getInstance().getActivityCallback();
        return callback != null ? callback : new ShActivityCallbackAdapter();
    }

    public void onRestart() {
        channelCallback().onRestart();
    }

    public void onStart() {
        channelCallback().onStart();
    }

    public void onResume() {
        channelCallback().onResume();
    }

    public void onPause() {
        channelCallback().onPause();
    }

    public void onStop() {
        channelCallback().onStop();
    }

    public void onDestroy() {
        channelCallback().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        channelCallback().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the channel, then to the QR scanner manager, then to the
        // lifecycle proxy, whatever its request code.
        channelCallback().onActivityResult(requestCode, resultCode, data);
        ZxingManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // The proxy receives the activity held by NofConnectSDK, not one passed in by the caller.
        FrameworkLifecycleProxy.of().onActivityResult(NofConnectSDK.getInstance().getActivity(), requestCode, resultCode, data);
    }

    /** The channel has no use for these three; they are logged. */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged " + hasFocus);
    }

    public void onConfigurationChanged(Configuration config) {
        // Reads config.orientation, so config must not be null.
        LogUtil.d("onConfigurationChanged " + config.orientation);
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("onSaveInstanceState");
    }
}
