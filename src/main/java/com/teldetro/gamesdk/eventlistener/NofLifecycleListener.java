/*
 * Listens to SDK lifecycle callbacks but acts on only two of them. At application start it sets up
 * one-tap login when an app id is configured. On activity results it turns a payment screen's
 * reply into a code of 10, 33, 11 or 10033, tells the plugin result listener about success and
 * cancel, and posts a PayResultEvent. All other callbacks do nothing.
 */
package com.teldetro.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldetro.gamesdk.event.PayResultEvent;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.model.bo.Intention;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.plugin.SDKPlugin;
import com.tanwan.mobile.eventbus.event.EventBus;

public class NofLifecycleListener implements FrameworkLifecycleObserver {

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultCode);

        // Results are dropped unless the pay dialog flag is set, and requestCode itself is never
        // checked.
        if (!Constants.SHPAYDIALOGSHOWING){
            return;
        }

        // Only channels "1" and "68", or a channel whose configured value is 1, go on to parse the
        // reply.
        if (!NofBaseInfo.gChannelId.equals("1") && !NofBaseInfo.gChannelId.equals("68") && ChannelControlManager.getChannleConfigured() != 1){
            return;
        }
        if (data == null) {
            LogUtil.i("data == null");
            return;
        }
        String respCode  = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : "+requestCode);
        LogUtil.i("resultCode : "+resultCode);
        LogUtil.i("respCode : "+respCode);

        String reason = "";
        int code = 0;
        // The status is read from "resultCode" first, and from "pay_result" only when that is
        // missing or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }

        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            code = 10;
            reason = "支付成功";

            SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");

        } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")) || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            code = 33;
            reason = "支付取消";

            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            code = 11;
            reason = "支付失败";
        }else {
            code = 10033;
        }

        EventBus.getDefault().post(new PayResultEvent(code, reason));
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onApp(Application application) {
        // One-tap login is set up only when the SDK metadata holds a non-empty NOF_ONELOGIN_APPID;
        // otherwise nothing here is initialised.
        if (NofSDK.getInstance().getMetaData() != null){
            String appId = NofSDK.getInstance().getMetaData().getString("NOF_ONELOGIN_APPID");
            if (!TextUtils.isEmpty(appId)){
                // The manager is initialised before its helper is fetched, and the helper receives
                // the Application and app id before preGetToken is called.
                OneLoginManager.getInstance().init();
                OneLoginManager.getInstance().getHelper().init(application, appId);
                OneLoginManager.getInstance().getHelper().preGetToken();
            }
        }
    }

    @Override
    public void onInit(Activity activity) {

    }

    @Override
    public void onRequestLogin(Activity activity) {

    }

    @Override
    public void onLogin(Intention intention) {

    }

    @Override
    public void onRequestPurchase(Activity activity, Intention intention) {

    }

    @Override
    public void onPurchase(Intention intention) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onLogout(Activity activity) {

    }

    @Override
    public void onExit(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRegister(Intention intention) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whichever activity delivered it, and all filtering happens
        // inside payActivityResult.
        payActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onGameAction(Intention intention) {

    }

    @Override
    public void onCheckout(Intention intention) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onInterceptInit(Activity activity, Runnable initRunnable) {

    }
}
