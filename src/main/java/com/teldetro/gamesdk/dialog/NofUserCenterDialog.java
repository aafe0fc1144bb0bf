/*
 * Builds and drives the user-center dialog. initView finds the layout views and colours the header
 * by channel. It fills in the account name and starts two requests, whose callbacks switch the
 * notice red dot, the customer-service badge and the QR-scan button. An envelope icon and extra
 * menu entries (float hiding, trading center) are added from the fragment arguments and the cached
 * init data. Clicks open child dialogs, web pages or the QR scanner, most after an interval
 * report. The isLogOut flag is set by account logout or a QR login, and onDismiss reads it to
 * decide whether the floating view comes back.
 */
package com.teldetro.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.dialog.callback.LogOutListern;
import com.teldetro.gamesdk.event.AccountChangeEvent;
import com.teldetro.gamesdk.event.AccountUpgradeEvent;
import com.teldetro.gamesdk.event.LiveChatEvent;
import com.teldetro.gamesdk.event.RedPointShowEvent;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.internal.user.NofControlCenter;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.GameEventBean;
import com.teldetro.gamesdk.net.model.GetGameCssBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.NoticeBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.zxing.IQRScanLoginSuccessListener;
import com.teldetro.gamesdk.zxing.ZxingManager;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.tanwan.gamesdk.glide.Glide;
import com.tanwan.mobile.eventbus.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心
 */
public class NofUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private final FragmentManager fragmentManager = getFragmentManager();
    private Button tanwan_btn_scan_qr;
    private ImageView tanwan_iv_personicon;
    private LinearLayout tanwan_ll_top;
    private TextView tanwan_tv_gift_bag;
    private TextView tanwan_tv_announcement;
    private TextView tanwan_tv_forum;
    private TextView tanwan_tv_account;
    private TextView tanwan_tv_customer_service;
    private ImageView tanwan_iv_close_dia;
    private TextView tanwan_tv_official_website;
    private ImageView tanwan_iv_red_dot;
    private ImageView tanwan_iv_envelope;
    private Button tanwan_btn_pay_record;
    private TextView tvNewMesg;
    private TextView tanwan_tv_user_account;
    private String time;
    /**
     * Stays null until the getGameCssBean request succeeds; the website, forum and
     * customer-service clicks read it and fall back or pass it on when it is still null.
     */
    public GetGameCssBean getGameCssBean;
    /**
     * Set just before dismissing after an account logout or a successful QR login, so onDismiss
     * leaves the floating view hidden.
     */
    private boolean isLogOut = false;
    /**
     * Kept from setMenuView so the trading-center click can read the prepaid URL later; null when
     * no cached init data was found.
     */
    private InitBean mInitBean;
    /**
     * Both menu views are created only in setMenuView; if it returns early they stay null, and the
     * identity checks in onClick simply never match them.
     */
    private TextView tanwan_textViewFloat;
    private TextView tanwan_textViewTrading;
    private LinearLayout linear_menu_1;
    private LinearLayout linear_menu_2;

    @Override
    public String getLayoutId() {
        // Returned as a resource name rather than an id, just as the views below are located by
        // name through ShUtils.addRInfo.
        return "nof_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Registration is paired with the unregister in onDestroyView; the onEvent and
        // onEventMainThread methods below are the handlers it enables.
        EventBus.getDefault().register(this);
        linear_menu_1 = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "linear_menu_1"));
        linear_menu_2 = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "linear_menu_2"));
        tanwan_btn_pay_record = (Button) view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_pay_record"));
        tanwan_btn_scan_qr = (Button) view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_scan_qr"));
        tanwan_ll_top = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_top"));
        tanwan_iv_personicon = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_personicon"));
        // The channel id is filled lazily from manifest metadata when nothing has set it yet; a
        // metadata value of 0 becomes "67", any other value is used as is.
        if (NofBaseInfo.gChannelId == null) {
            int intFromMateData = ShHttpUtils.getIntFromMateData(NofSDK.getInstance().getApplication(), "NOF_CHANNELID");
            NofBaseInfo.gChannelId = Integer.toString((intFromMateData == 0) ? 67 : intFromMateData);
        }
        // Example: with the default "67" and isTanwan false, the header loses its background image
        // and turns solid blue, the pay-record text turns the same blue, and the person icon is
        // hidden.
        if (!NofBaseInfo.gChannelId.equals("1") && !NofBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isTanwan()) {
            tanwan_ll_top.setBackground(null);
            tanwan_ll_top.setBackgroundColor(0xff3389ec);
            tanwan_btn_pay_record.setTextColor(0xff3389ec);
            tanwan_iv_personicon.setVisibility(View.GONE);
        }
        // By Java precedence this reads as (channel "1" and gTanwanLogo "1") or configured channel
        // 2; either case applies the same blue styling as above.
        if (NofBaseInfo.gChannelId.equals("1") && "1".equals(NofBaseInfo.gTanwanLogo) || ChannelControlManager.getChannleConfigured() == 2) {
            tanwan_ll_top.setBackground(null);
            tanwan_ll_top.setBackgroundColor(0xff3389ec);
            tanwan_btn_pay_record.setTextColor(0xff3389ec);
            tanwan_iv_personicon.setVisibility(View.GONE);
        }
        tanwan_btn_pay_record.setOnClickListener(this);
        tanwan_btn_scan_qr.setOnClickListener(this);

        tanwan_tv_account = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_account"));
        tanwan_tv_account.setOnClickListener(this);
        tanwan_tv_official_website = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_official_website"));
        tanwan_tv_official_website.setOnClickListener(this);
        tanwan_tv_gift_bag = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_gift_bag"));
        tanwan_tv_gift_bag.setOnClickListener(this);
        tanwan_tv_announcement = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_announcement"));
        tanwan_tv_announcement.setOnClickListener(this);
        tanwan_tv_forum = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_forum"));
        tanwan_tv_forum.setOnClickListener(this);
        tanwan_tv_user_account = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_user_account"));
        tanwan_tv_customer_service = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_customer_service"));
        tanwan_tv_customer_service.setOnClickListener(this);
        tanwan_iv_close_dia = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(this);
        tanwan_iv_red_dot = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_red_dot"));
        tvNewMesg = (TextView) view.findViewById(ShUtils.addRInfo("id", "tvNewMesg"));
        // The account shown is whatever NofControlCenter holds for this activity, read once when
        // the view is built.
        tanwan_tv_user_account.setText(NofControlCenter.getInstance().getAccount(getActivity()));
        tanwan_iv_envelope = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_envelope"));
        // Order matters: setMenuView copies tanwan_tv_account's layout params, so that view must
        // already be bound.
        initRedPoint();
        initCustomerService();
        setMenuView();
        //页面渲染完成上报
        addViewInflateFinishReport(view, new String[]{
                "160"
        });
        // The dialog must be created with an arguments bundle; the envelope appears only when the
        // bean is present and its event info status is true.
        final GameEventBean gameEventBean = (GameEventBean) getArguments().getSerializable("gameEventBean");
        if (gameEventBean != null && gameEventBean.getData().getEventInfo().isStatus()) {
            tanwan_iv_envelope.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(gameEventBean.getData().getEventInfo().getIcon()).into(tanwan_iv_envelope);
            tanwan_iv_envelope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user holding a token, the link is built with an empty
                    // token and userid 0.
                    String token = "";
                    int userid = 0;
                    if (NofSDK.getInstance().getUser() != null && !TextUtils.isEmpty(NofSDK.getInstance().getUser().getToken())) {
                        token = NofSDK.getInstance().getUser().getToken();
                        userid = NofSDK.getInstance().getUser().getUserID();
                    }
                    String url = gameEventBean.getData().getEventInfo().getAddress() + "?token=" + token;
                    // Role data comes from the JSON last handed to NofConnectSDK; if it has no
                    // role id or name, a toast asks the player to enter the game and nothing
                    // opens.
                    NofUserExtraData data = JsonUtils.fromJson(NofConnectSDK.getInstance().getUserExtraDataString(), NofUserExtraData.class);
                    try {
                        if (data == null || TextUtils.isEmpty(data.getRoleID()) || TextUtils.isEmpty(data.getRoleName())) {
                            ToastUtils.toastShow(getActivity(), "请先进入游戏");
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("role_id", data.getRoleID());
                        params.put("role_name", data.getRoleName());
                        params.put("server_id", data.getServerID());
                        params.put("server_name", data.getServerName());
                        params.put("userid", userid);
                        params.put("game_id", NofBaseInfo.gAppId);
                        params.put("platform", "pc");
                        // Each parameter becomes "&key=value" with the value URL-encoded in UTF-8,
                        // for example role_id 12 adds "&role_id=12". HashMap gives no fixed order,
                        // so parameter order can vary between calls.
                        StringBuilder urlParams = new StringBuilder();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            String value = entry.getValue() + "";
                            urlParams.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(value, "utf-8"));
                        }
                        url = url + urlParams.toString();
                        startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("directLoad", true).putExtra("url", url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            tanwan_iv_envelope.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化设置红点状态
     */
    private void initRedPoint() {
        // Requests notices of type 1 for the current username, or for an empty name when there is
        // no user.
        NofHttpUtils.getInstance().postDATAS_URL().addDo("get_gg").addParams("type", "1").addParams("uname", NofSDK.getInstance().getUser() != null && !TextUtils.isEmpty(NofSDK.getInstance().getUser().getUsername()) ? NofSDK.getInstance().getUser().getUsername() : "").build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean noticeBean) {
                // The first notice with read == 0 shows the dot and stops the loop; the dot is
                // hidden only when every notice is read, or when the list is empty.
                for (int i = 0; i < noticeBean.getData().size(); i++) {
                    if (noticeBean.getData().get(i).getRead() == 0) {
                        tanwan_iv_red_dot.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                tanwan_iv_red_dot.setVisibility(View.GONE);
            }

            // Errors are ignored, so the dot keeps whatever visibility it already had.
            @Override
            protected void onError(int code, String errorMsg) {

            }
        });
    }

    private void setMenuView() {
        // Reads the cached init JSON under INITLOGINDATA; with nothing stored or unparsable JSON,
        // no extra menu entries are added.
        String s = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
        if (TextUtils.isEmpty(s)) {
            return;
        }
        InitBean initBean = JsonUtils.fromJson(s, InitBean.class);
        if (initBean == null) {
            return;
        }
        mInitBean = initBean;
        tanwan_textViewFloat = new TextView(getActivity());
        tanwan_textViewFloat.setText("浮标隐藏");
        tanwan_textViewFloat.setGravity(Gravity.CENTER);
        tanwan_textViewFloat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tanwan_textViewFloat.setLayoutParams(tanwan_tv_account.getLayoutParams());
        tanwan_textViewFloat.setTextColor(getResources().getColor(ShUtils.addRInfo("color", "tanwan_dec_text_black_color")));
        Drawable floatHideDrawable = getResources().getDrawable(ShUtils.addRInfo("drawable", "nof_ic_float_hide"));
        tanwan_textViewFloat.setCompoundDrawablesWithIntrinsicBounds(null, floatHideDrawable, null, null);
        tanwan_textViewFloat.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics()));
        tanwan_textViewFloat.setOnClickListener(this);
        tanwan_textViewTrading = new TextView(getActivity());
        tanwan_textViewTrading.setText("交易中心");
        tanwan_textViewTrading.setGravity(Gravity.CENTER);
        tanwan_textViewTrading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tanwan_textViewTrading.setLayoutParams(tanwan_tv_account.getLayoutParams());
        tanwan_textViewTrading.setTextColor(getResources().getColor(ShUtils.addRInfo("color", "tanwan_dec_text_black_color")));
        Drawable tradingCenterDrawable = getResources().getDrawable(ShUtils.addRInfo("drawable", "nof_ic_trading_center"));
        tanwan_textViewTrading.setCompoundDrawablesWithIntrinsicBounds(null, tradingCenterDrawable, null, null);
        tanwan_textViewTrading.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics()));
        tanwan_textViewTrading.setOnClickListener(this);
        View divider2 = new View(getActivity());
        divider2.setLayoutParams(tanwan_tv_account.getLayoutParams());
        // Three layouts are possible. Buoy only: the float entry goes in row 1 and a blank spacer
        // in row 2. Prepaid URL only: the trading entry goes in row 1 with the spacer. Both:
        // trading goes in row 1 and float in row 2. With neither, nothing is added.
        if (initBean.getData().getUiConfig().getShowBuoy() == 1 && TextUtils.isEmpty(initBean.getData().getUiConfig().getPrepaidUrl())) {
            linear_menu_1.addView(tanwan_textViewFloat);
            linear_menu_2.addView(divider2);
        } else if (!TextUtils.isEmpty(initBean.getData().getUiConfig().getPrepaidUrl()) && initBean.getData().getUiConfig().getShowBuoy() != 1) {
            linear_menu_1.addView(tanwan_textViewTrading);
            linear_menu_2.addView(divider2);
        } else if (initBean.getData().getUiConfig().getShowBuoy() == 1 && !TextUtils.isEmpty(initBean.getData().getUiConfig().getPrepaidUrl())) {
            linear_menu_1.addView(tanwan_textViewTrading);
            linear_menu_2.addView(tanwan_textViewFloat);
        }
    }


    /**
     * 获取客服信息
     */
    private void initCustomerService() {
        // The token is sent as phpsessid, or an empty string when there is no user or token; uid
        // comes from the global session object.
        String token = (NofSDK.getInstance().getUser() != null && !TextUtils.isEmpty(NofSDK.getInstance().getUser().getToken())) ? NofSDK.getInstance().getUser().getToken() : "";
        NofHttpUtils.getInstance().postBASE_URL()
                .addDo("getGameCss")
                .addParams("phpsessid", token)
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onNext(GetGameCssBean getGameCssBean) {
                        // Stored for later clicks, which is why the forum fallback reruns this
                        // request.
                        NofUserCenterDialog.this.getGameCssBean = getGameCssBean;
                        //更改客服消息
                        if (tvNewMesg != null) {
                            if (getGameCssBean.getData().getOnkf_unread() == 1) {
                                tvNewMesg.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMesg.setVisibility(View.GONE);
                            }
                        }
                        // The scan button follows the server switch: 1 shows it and any other
                        // value hides it.
                        tanwan_btn_scan_qr.setVisibility(getGameCssBean.getData().getScanSwitch() == 1 ? View.VISIBLE : View.GONE);
                        // When both the scan button and the envelope are visible, a 5dp left
                        // margin on the envelope keeps it apart from the button.
                        if (tanwan_btn_scan_qr.getVisibility() == View.VISIBLE && tanwan_iv_envelope.getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tanwan_iv_envelope.getLayoutParams();
                            params.setMargins(ShUtils.dip2px(mContext, 5), 0, 0, 0);
                            tanwan_iv_envelope.setLayoutParams(params);
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The first branches form an if/else chain and the later ones are separate ifs. Each view
        // matches at most one branch, so a click runs a single action.
        if (v == tanwan_tv_account) {
            //个人中心>账号信息
            LogReportUtils.getDefault().onIntervalReport("190");

            NofAccountDialog nofAccountDialog = new NofAccountDialog();
            nofAccountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    // Marks the dismissal as a logout before dismissing, so onDismiss does not
                    // bring back the floating view.
                    isLogOut = true;
                    dismiss();
                }
            });
            nofAccountDialog.show(getFragmentManager(), "twUserCenterDialog");
        } else if (tanwan_tv_gift_bag == v) {
            //个人中心>我的礼包
            LogReportUtils.getDefault().onIntervalReport("400");
            NofGiftBagDialog twGiftBagDialog = new NofGiftBagDialog();
            twGiftBagDialog.show(getFragmentManager(), "twGiftBagDialog");
        } else if (tanwan_btn_pay_record == v) {
            //个人中心>充值记录
            LogReportUtils.getDefault().onIntervalReport("170");
            NofPayRecordFrgment twPayRecord = new NofPayRecordFrgment();
            twPayRecord.show(getFragmentManager(), "twNoticeDialog");
        } else if (tanwan_btn_scan_qr == v) {
            doQrScan();
        } else if (v == tanwan_textViewTrading) {
            // Guards against missing init data or an empty prepaid URL, even though the trading
            // entry is only added when that URL exists.
            if (mInitBean == null || TextUtils.isEmpty(mInitBean.getData().getUiConfig().getPrepaidUrl())) {
                return;
            }
            startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("url", mInitBean.getData().getUiConfig().getPrepaidUrl()));
        }
        if (v == tanwan_tv_announcement) {
            //个人中心>平台公告
            LogReportUtils.getDefault().onIntervalReport("460");

            new NofNoticeDialog().show(getFragmentManager(), "twNoticeDialog");
        }

        if (v == tanwan_iv_close_dia) {
            dismiss();
        }
        if (v == tanwan_tv_official_website) {
            LogReportUtils.getDefault().onIntervalReport("380");
            // A download URL from the customer-service data is opened directly. Otherwise a
            // login-check page is opened, carrying the session id, uid, time and an MD5 sign
            // computed over them.
            if (getGameCssBean != null && !TextUtils.isEmpty(getGameCssBean.getData().getDownload_url())) {
                startWeb("游戏圈", getGameCssBean.getData().getDownload_url(), "390");
            } else {
                // Time is in whole seconds, for example 1700000000123 ms gives "1700000000".
                time = System.currentTimeMillis() / 1000L + "";
                startWeb("星辰游戏", "https://webapi.sdk-vendor.example/v2022/hd/sdk_verify_login?" +
                        "phpsessid=" + NofBaseInfo.gSessionObj.getSessionid() + "&userid=" + NofBaseInfo.gSessionObj.getUid() +
                        "&time=" + time + "&sign=" +
                        MD5.getMD5String(NofBaseInfo.gSessionObj.getSessionid() + time + NofBaseInfo.gSessionObj.getUid() + "YOUR_SIGN_KEY") + "&url=http://m.game-portal.example/wap/", "390");
            }
        }
        if (v == tanwan_tv_customer_service) {
            LogReportUtils.getDefault().onIntervalReport("530");
            // The bean may still be null here if the customer-service request has not returned or
            // has failed.
            NofContactCustomerServicesDialog.showDia(getActivity(), getGameCssBean);
        }
        if (v == tanwan_tv_forum) {
            LogReportUtils.getDefault().onIntervalReport("510");
            if (getGameCssBean != null && !TextUtils.isEmpty(getGameCssBean.getData().getGame_url())) {
                startWeb("游戏圈", getGameCssBean.getData().getGame_url(), "520");
            } else {
                // Starts a new fetch so a later forum click can use the server URL, while this
                // click opens the fixed club page straight away.
                initCustomerService();
                startWeb("游戏圈", "https://m.game-portal.example/club/", "520");
            }

        }
        if (v == tanwan_textViewFloat) {
            NofFloatHideHintDialog twFloatHideHintDialog = new NofFloatHideHintDialog();
            twFloatHideHintDialog.show(getFragmentManager(), "twFloatHideHintDialog");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The floating view hidden in show comes back on every dismissal except after a logout or
        // QR login.
        if (!isLogOut) {
            NofFloatView.getInstance().resumePop();
        }
    }


    private void doQrScan() {
        ZxingManager.getInstance().startScan(new IQRScanLoginSuccessListener() {
            @Override
            public void onQRLoginSuccess() {
                // A successful QR login closes the user center the same way a logout does, without
                // restoring the floating view.
                isLogOut = true;
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The floating view is hidden while the dialog is open; onDismiss decides whether it
        // reappears.
        NofFloatView.getInstance().ondismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RedPointShowEvent redPointShowEvent) {
        // Only an event whose read value is "0" triggers a fresh notice request; any other value
        // leaves the dot unchanged.
        if (redPointShowEvent.getRead().equals("0")) {
            initRedPoint();
        }
    }

    /**
     * A changed account makes the displayed account data stale, so the dialog just closes;
     * onDismiss still restores the floating view since isLogOut stays false.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismiss();
    }

    /**
     * An account upgrade also closes the dialog instead of refreshing it in place.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        dismiss();
    }

    private void startWeb(String title, String url) {
        // The one-argument form passes an empty action. The title is accepted by both overloads
        // but never put into the intent.
        startWeb(title, url, "");
    }

    private void startWeb(String title, String url, String pid) {
        // Launches through mContext rather than the fragment; pid travels as the "action" extra
        // next to the URL.
        mContext.startActivity(new Intent(mContext, NofCommonWebActivity.class).putExtra("url", url).putExtra("action", pid));
    }

    public void onEventMainThread(LiveChatEvent liveChatEvent) {
        // A live-chat event hides the unread customer-service badge that initCustomerService may
        // have shown.
        tvNewMesg.setVisibility(View.GONE);
    }
}
