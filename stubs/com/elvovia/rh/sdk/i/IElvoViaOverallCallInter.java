// Stand-in for the channel SDK's result listener interface.
package com.elvovia.rh.sdk.i;

import android.view.KeyEvent;

import com.elvovia.rh.sdk.b.ElvoViaChPayBean;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;

public interface IElvoViaOverallCallInter {
    void onAffirmQuit();

    void onCancelQuit();

    void onPayResult(ElvoViaChPayBean bean);

    void onTruthResult(ElvoViaLoginBean bean);

    void onLoginCallResult(String loginResult);

    void onSwitchoverAccount();

    void onSwitchoverAccount(String s);

    void onLogout();

    void onKeyDowns(int keyCode, KeyEvent event);

    void onCallResult(int code, String info);
}
