// Stand-in for the channel SDK's billing: it answers unpaid, as no payment can be made here.
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.u.LogUtils;

public class ElvoViaVPay {
    private static final ElvoViaVPay instance = new ElvoViaVPay();

    public static ElvoViaVPay getInstance() {
        return instance;
    }

    public void pay(final ElvoViaPayParamsBean bean) {
        LogUtils.getInstance().d("pay requested: unpaid");
        ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ElvoViaVSDK.getInstance().getGoPay().getPayResultByFailed(bean);
            }
        });
    }
}
