/*
 * Holds only the Activity passed to its constructor.
 */
package com.teldetro.gamesdk.internal.pay;

import android.app.Activity;

/**
 * 支付宝/微信支付控制
 */
public class NofControlAllPay {
    private final Activity mActivity;

    public NofControlAllPay(Activity activity) {
        mActivity = activity;
    }
}
