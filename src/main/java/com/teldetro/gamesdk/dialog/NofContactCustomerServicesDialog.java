/*
 * Shows the customer-service QQ and phone. It takes them from a GetGameCssBean in the fragment
 * arguments when that bean has data, and otherwise fetches them using the session token and uid.
 * The loaded bean is kept so the live-chat button can post a LiveChatEvent and open the bean's
 * kf_url in NofCommonWebActivity. Until a bean with a non-empty url exists, that button only shows
 * a toast. Every other clicked view closes the dialog.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LiveChatEvent;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.GetGameCssBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.tanwan.mobile.eventbus.event.EventBus;

/**
 * 联系客服：客服 QQ、电话和在线客服
 */
public class NofContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private GetGameCssBean bean;
    private TextView tanwan_tv_kf_qq;
    private TextView tanwan_tv_kf_phone;
    private View tanwan_btn_live_chat;

    /**
     * bean 为空时自行向服务器查询
     */
    public static void showDia(Activity activity, GetGameCssBean bean) {
        NofContactCustomerServicesDialog dialog = new NofContactCustomerServicesDialog();
        Bundle args = new Bundle();
        // A null bean is stored as null, which initView treats as a reason to fetch from the
        // server.
        args.putSerializable("gameCssBean", bean);
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "twContactCustomerServicesDialog");
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_customer_service";
    }

    @Override
    public void initView(View view) {
        tanwan_tv_kf_qq = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_kf_qq"));
        tanwan_tv_kf_phone = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_kf_phone"));
        tanwan_btn_live_chat = view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_live_chat"));
        tanwan_btn_live_chat.setOnClickListener(this);
        view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close")).setOnClickListener(this);
        // Arguments survive recreation of the fragment, so a passed bean is reused instead of
        // fetched again.
        GetGameCssBean b = getArguments() == null ? null : (GetGameCssBean) getArguments().getSerializable("gameCssBean");
        // A bean without data is treated like no bean and leads to a fetch.
        if (b != null && b.getData() != null) {
            setBean(b);
            return;
        }
        // The token and uid come from NofBaseInfo.gSessionObj, so this needs a logged-in user.
        NofHttpUtils.getInstance().postBASE_URL().addDo("getGameCss")
                .addParams("phpsessid", NofBaseInfo.gSessionObj.getToken())
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onNext(GetGameCssBean getGameCssBean) {
                        setBean(getGameCssBean);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // The error text goes into the QQ line and bean stays null, so live chat
                        // keeps showing the loading toast.
                        tanwan_tv_kf_qq.setText(errorMsg);
                    }
                });
    }

    private void setBean(GetGameCssBean b) {
        // Kept only for onClick, which reads the live-chat url from it.
        bean = b;
        tanwan_tv_kf_qq.setText("客服QQ：" + b.getData().getKf_qq());
        tanwan_tv_kf_phone.setText("客服电话：" + b.getData().getKf_phone());
    }

    @Override
    public void onClick(View v) {
        // Every view except the live-chat button, in this layout the close button, dismisses.
        if (v != tanwan_btn_live_chat) {
            dismiss();
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getData().getKf_url())) {
            ToastUtils.toastShow(mContext, "客服信息加载中，请稍后");
            return;
        }
        // Posted just before the web page opens, and the dialog itself stays open underneath.
        EventBus.getDefault().post(new LiveChatEvent());
        // Only the url extra is set, so NofCommonWebActivity sends no open report for this launch.
        startActivity(new Intent(mContext, NofCommonWebActivity.class).putExtra("url", bean.getData().getKf_url()));
    }
}
