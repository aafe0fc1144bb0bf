/*
 * Shows the signed-in account name and two buttons. Logout calls NofSDK.logout first, then the
 * optional LogOutListern, then closes the dialog; the close button only closes it.
 */
package com.teldetro.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.dialog.callback.LogOutListern;
import com.teldetro.gamesdk.internal.user.NofControlCenter;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.NofSDK;

/**
 * 个人中心 > 账号信息
 */
public class NofAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Optional; if it is not set before logout is pressed, only the SDK logout happens.
     */
    private LogOutListern logOutListern;
    private View tanwan_btn_logout;
    private View tanwan_btn_close;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_account";
    }

    @Override
    public void initView(View view) {
        TextView name = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_account_name"));
        // The name is read once, when the view is built, so it does not change while the dialog
        // stays open.
        name.setText("账号：" + NofControlCenter.getInstance().getAccount(getActivity()));
        tanwan_btn_logout = view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_logout"));
        tanwan_btn_logout.setOnClickListener(this);
        tanwan_btn_close = view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close"));
        tanwan_btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so any other clicked view, including close, goes
        // straight to dismiss.
        if (v == tanwan_btn_logout) {
            NofSDK.getInstance().logout();
            if (logOutListern != null) {
                logOutListern.logOut();
            }
        }
        // Runs for both buttons, after the logout calls when there are any.
        dismiss();
    }
}
