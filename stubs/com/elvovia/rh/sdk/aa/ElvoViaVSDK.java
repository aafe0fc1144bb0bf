// Stand-in for the channel SDK's entry point (sign-in and billing SDK): the members the channel
// adapter and the ad plug-in call. init reports code 1, or 2 when the app id setting is missing.
package com.elvovia.rh.sdk.aa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.u.LogUtils;

import java.io.InputStream;
import java.util.UUID;

public class ElvoViaVSDK {
    private static ElvoViaVSDK instance;
    public String sccJHOaid;
    private Context context;
    private ElvoViaParams params;
    private IElvoViaOverallCallInter overallCall;
    private IElvoViaPayStateByGone goPay;

    public static ElvoViaVSDK getInstance() {
        if (instance == null) {
            instance = new ElvoViaVSDK();
        }
        return instance;
    }

    /**
     * In this stub, init makes up the device id as a random UUID. The UUID is stored in the
     * "elvovia" preferences, so it stays the same until app data is cleared. overallCall must be
     * set before init, or the callback throws NullPointerException.
     */
    public void init(Context context) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("elvovia", Context.MODE_PRIVATE);
        sccJHOaid = sp.getString("oaid", null);
        if (sccJHOaid == null) {
            sccJHOaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", sccJHOaid).apply();
        }
        if (TextUtils.isEmpty(getCHSYSParams().getString("ELVOVIA_APPID"))) {
            overallCall.onCallResult(2, "ELVOVIA_APPID missing");
        } else {
            overallCall.onCallResult(1, "init ok");
        }
    }

    /**
     * The assets file is read once. If it is missing or unreadable, the error is only logged and
     * the settings stay empty, so getString gives null, getLong gives 0 and init reports code 2.
     */
    public ElvoViaParams getCHSYSParams() {
        if (params == null) {
            params = new ElvoViaParams();
            try (InputStream in = context.getAssets().open("elvovia.properties")) {
                params.load(in);
            } catch (Exception e) {
                LogUtils.getInstance().d("no elvovia.properties: " + e);
            }
        }
        return params;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public IElvoViaOverallCallInter getOverallCall() {
        return overallCall;
    }

    public IElvoViaPayStateByGone getGoPay() {
        return goPay;
    }

    public void setOverallCall(IElvoViaOverallCallInter overallCall) {
        this.overallCall = overallCall;
    }

    public void setGoPay(IElvoViaPayStateByGone goPay) {
        this.goPay = goPay;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Each lifecycle and activity hook in this stub only writes a log line.
     */
    public void onCreate() {
        LogUtils.getInstance().d("onCreate");
    }

    public void onResume() {
        LogUtils.getInstance().d("onResume");
    }

    public void onPause() {
        LogUtils.getInstance().d("onPause");
    }

    public void onStop() {
        LogUtils.getInstance().d("onStop");
    }

    public void onStart() {
        LogUtils.getInstance().d("onStart");
    }

    public void onDestroy() {
        LogUtils.getInstance().d("onDestroy");
    }

    public void onRestart() {
        LogUtils.getInstance().d("onRestart");
    }

    public void onBackPressed() {
        LogUtils.getInstance().d("onBackPressed");
    }

    public void onNewIntent(Intent intent) {
        LogUtils.getInstance().d("onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.getInstance().d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.getInstance().d("onRequestPermissionsResult " + requestCode);
    }
}
