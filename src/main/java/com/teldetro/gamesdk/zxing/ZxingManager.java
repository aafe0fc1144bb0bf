/*
 * Runs QR login in three steps: startScan keeps the listener and opens an external scanner for a
 * result, the host forwards its onActivityResult here, and onScanResult posts the code with the
 * user's uid and token as qrLogin. One static instance holds a single listener, so a new scan
 * replaces the previous one, and a success fires the listener once and then clears it.
 */
package com.teldetro.gamesdk.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;

/**
 * 扫码登录：用设备上的扫码应用扫描，再向服务器确认登录码
 */
public class ZxingManager {
    /**
     * The host must not use this request code for its own activities, or their results will be
     * taken as scans.
     */
    public static final int REQUEST_SCAN = 0x2f31;
    private static final ZxingManager INSTANCE = new ZxingManager();
    private IQRScanLoginSuccessListener listener;

    public static ZxingManager getInstance() {
        return INSTANCE;
    }

    public void startScan(IQRScanLoginSuccessListener listener) {
        this.listener = listener;
        Activity activity = NofConnectSDK.getInstance().getActivity();
        Intent intent = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            activity.startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            // With no app answering the scan intent, only a toast is shown, and the stored
            // listener is not called for this scan.
            ToastUtils.toastShow(activity, "未找到扫码应用");
        }
    }

    /**
     * 宿主 Activity 的 onActivityResult 转到这里；是扫码请求时返回 true
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SCAN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            onScanResult(data.getStringExtra("SCAN_RESULT"));
        }
        // True even when the scan was cancelled, so the host knows the result was consumed.
        return true;
    }

    /**
     * 扫到的登录码，向服务器确认
     */
    public void onScanResult(String code) {
        final Activity activity = NofConnectSDK.getInstance().getActivity();
        NofUser user = NofSDK.getInstance().getUser();
        if (TextUtils.isEmpty(code) || user == null) {
            // A missing user is reported first, even when the code is empty too.
            ToastUtils.toastShow(activity, user == null ? "请先登录" : "未识别到二维码");
            return;
        }
        NofHttpUtils.getInstance().postBASE_URL().addDo("qrLogin")
                .addParams("code", code)
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", user.getToken())
                .build()
                .execute(new Callback<Object>(Object.class) {
                    @Override
                    protected void onNext(Object o) {
                        ToastUtils.toastShow(activity, "扫码登录成功");
                        if (listener != null) {
                            listener.onQRLoginSuccess();
                            // Cleared after one call, so a later success without a new startScan
                            // notifies no one.
                            listener = null;
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        ToastUtils.toastShow(activity, errorMsg);
                    }
                });
    }
}
