/*
 * Called by ZxingManager once the server accepts a scanned login code.
 */
package com.teldetro.gamesdk.zxing;

/**
 * 扫码登录确认成功
 */
public interface IQRScanLoginSuccessListener {
    void onQRLoginSuccess();
}
