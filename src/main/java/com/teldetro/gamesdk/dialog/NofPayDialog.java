/*
 * Shows a payment dialog for one order passed in as NofPayParams and sends the outcome back
 * through the SDKPlugin result listener. initView checks the arguments, wires the back key and the
 * event bus, and fills the price, title and marquee views from the order's extension JSON. A
 * wallet click records the channel, saves the order, and either starts the app flow or switches to
 * a QR code that is polled for two minutes. Results come in through the event bus,
 * onActivityResult or the poll, and each goes through getOrderResult. The three flags isWebWxPay,
 * isQr and isUnkownPayRet decide whether a query is sent at all.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.data.source.payment.Contract;
import com.teldetro.gamesdk.data.source.payment.PaymentRepository;
import com.teldetro.gamesdk.event.PayResultEvent;
import com.teldetro.gamesdk.internal.pay.NofControlAllPay;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.model.bo.Intention;
import com.teldetro.gamesdk.model.vo.Marquee;
import com.teldetro.gamesdk.net.image.ImageLoader;
import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.IsFastClickUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CustomNestRadioGroup;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.plugin.SDKPlugin;
import com.tanwan.mobile.eventbus.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:    (对话框)------>支付
 */
public class NofPayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Order being paid, read from the "TWPayParams" argument; every later report, query and saved
     * order uses its order id.
     */
    private NofPayParams mPayParams;
    private InitBean initBean;
    private ImageView tanwan_iv_close_dia;
    private TextView tanwan_tv_service_name;
    private LinearLayout tanwan_ll_zfbpay;
    private LinearLayout tanwan_ll_roleinfo;
    private LinearLayout tanwan_ll_pay_type_auto;
    private LinearLayout tanwan_ll_wxpay;
    private LinearLayout tanwan_ll_pay;
    private LinearLayout tanwan_ll_qr;
    private TextView tanwan_tv_game_name;
    private TextView tanwan_tv_price;
    private TextView tanwan_tv_game_hint;
    private TextView tanwan_tv_price_discount;
    private LinearLayout tanwan_ll_notify;
    private TextView tanwan_tv_notify_paomadeng;
    private LinearLayout tanwan_ll_pay_select;
    private ImageView tanwan_iv_qr;
    private TextView tanwan_tv_select_qr;
    private LinearLayout tanwan_ll_price;
    private ImageView tanwan_iv_pay_notify;
    private LoadingDialog loadingDialog;
    /**
     * Set to "zfb" or "wx" just before a payment starts, so saveOrder, the pay reports and the
     * failure JSON all record the chosen wallet.
     */
    private String payChannel = "";
    /**
     * These three flags gate getOrderResult; while all are false a query request returns at once
     * without contacting the repository.
     */
    private boolean isWebWxPay = false;
    private boolean isQr = false;
    private boolean isUnkownPayRet = false;
    /**
     * Frame animation for the notice icon; it is loaded in init and started only once a marquee
     * arrives.
     */
    private AnimationDrawable mFrameAnim;

    @Override
    public String getLayoutId() {
        return "nof_dialog_pay";
    }

    @Override
    public void initView(View view) {

        // Without arguments or a NofPayParams the dialog closes before registering on the event
        // bus or touching any view, since every later step reads mPayParams.
        Bundle args = getArguments();
        if (args != null) {
            // 获取Pay参数
            mPayParams = (NofPayParams) args.getSerializable("TWPayParams");
            if (mPayParams == null) {
                dismissAllowingStateLoss();
                return;
            }
        } else {
            dismissAllowingStateLoss();
            return;
        }
        Constants.ISPAYCALLBACK = false;


        // 设置按键监听，防止点击返回键回到游戏
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed: the listener gets code 33 with "pay cancel" and the dialog
                // closes, so the key never reaches the game underneath.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.i("onkeydown");
                    SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                    dismissAllowingStateLoss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Menu is consumed and does nothing; any other key returns false and keeps its
                    // default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 注册eventbus
        EventBus.getDefault().register(this);
        // 禁止触摸其他地方关闭
        getDialog().setCanceledOnTouchOutside(false);
        init(view);

        // Inflate-finish report payload: purchase step "12" plus the order number. A JSONException
        // is only printed, so a partial object can still be sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("SDK_PURCHASE_ID", "12");
            jobj.put("ornum", mPayParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 支付窗口初始化完成上报
        addViewInflateFinishReport(view, true, "SDK_PURCHASE", jobj);
    }

    //==============初始化数据=======================
    CountDownTimer countDownTimer;

    /**
     * Binds the views by resource name through ShUtils, sends the order report and the checkout
     * hook, then fills the text from the extension JSON. It ends with the plain pay panel visible
     * and the auto pay-type panel hidden.
     */
    private void init(View view) {
        tanwan_ll_notify = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_notify"));
        tanwan_ll_pay_select = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_pay_select"));

        tanwan_ll_price = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_price"));
        tanwan_ll_pay = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_pay"));

        // The notice bar stays invisible but keeps its space until setNotifyPaomadeng receives a
        // non-null marquee.
        tanwan_ll_notify.setVisibility(View.INVISIBLE);
        tanwan_tv_notify_paomadeng = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_notify"));
        tanwan_iv_pay_notify = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_pay_notify"));
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(ShUtils.addRInfo("drawable", "nof_pay_notify_anim"));
        mFrameAnim = (AnimationDrawable) drawable;
        // A marquee is requested only when the session has a non-empty user name.
        if (!TextUtils.isEmpty(NofBaseInfo.gSessionObj.getUname())) {
            setNotifyPaomadeng();
        }
        tanwan_iv_close_dia = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(this);
        tanwan_tv_service_name = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_service_name"));
        tanwan_tv_service_name.setOnClickListener(this);
        tanwan_tv_game_name = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_game_name"));
        tanwan_tv_price = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_price"));
        tanwan_tv_game_hint = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_game_hint"));
        tanwan_ll_wxpay = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_wxpay"));
        tanwan_ll_wxpay.setOnClickListener(NofPayDialog.this);
        tanwan_ll_zfbpay = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_zfbpay"));
        tanwan_ll_qr = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_qr"));

        tanwan_ll_zfbpay.setOnClickListener(NofPayDialog.this);

        tanwan_ll_roleinfo = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_roleinfo"));

        //二维码
        tanwan_iv_qr = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_qr"));
        tanwan_tv_select_qr = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_select_qr"));


        tvChoosePay = (TextView) view.findViewById(ShUtils.addRInfo("id", "tvChoosePay"));
        // 隐藏游戏名称
        tanwan_tv_game_name.setVisibility(View.GONE);
        LogReportUtils.getDefault().onOrderReport(mPayParams);
        // 第三方扩展接口
        FrameworkLifecycleProxy.of().onCheckout(Intention.of().setObj(mPayParams));
        tanwan_ll_pay_type_auto = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_ll_pay_type_auto"));


        // If the extension JSON does not parse, the price, hint and service texts keep their
        // layout defaults.
        ExtensionBean extensionBean = JsonUtils.fromJson(mPayParams.getExtension(), ExtensionBean.class);
        if (extensionBean != null) {
            //产品价格
            tanwan_tv_price.setText(extensionBean.getBody_block());
            //产品名称
            tanwan_tv_game_hint.setText(extensionBean.getDesc_block());
            //服务名称
            tanwan_tv_service_name.setText(extensionBean.getTitle_block());
        }

        tanwan_tv_price_discount = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_price_discount"));
        if (tanwan_tv_price_discount != null) {
            // Only has_discount == 1 shows the discount label and replaces the body price with the
            // after-discount amount. Any other value, or a missing bean, hides the label.
            if (extensionBean != null && extensionBean.getHas_discount() == 1) { //有优惠
                tanwan_tv_price_discount.setVisibility(View.VISIBLE);
                tanwan_tv_price_discount.setText(extensionBean.getDiscount_label());
                tanwan_tv_price.setText(extensionBean.getAfter_discount_money());
            } else {
                tanwan_tv_price_discount.setVisibility(View.GONE);
            }
        }
        tanwan_ll_pay.setVisibility(View.VISIBLE);
        tanwan_ll_pay_type_auto.setVisibility(View.GONE);
    }

    private CustomNestRadioGroup rgChoosePay;
    private RadioButton rbPayzfb;
    private RadioButton rbPayHb;
    private RadioButton rbPayWx;
    private TextView tvChoosePay;
    private Button btnCheckPay;


    /**
     * Stops when the host context is null or finishing. Otherwise it hides the hint, selection and
     * role panels and makes btnCheckPay act on whichever radio button is checked.
     */
    private void initPayType() {
        if (mContext == null || mContext.isFinishing()) return;
        tanwan_tv_game_hint.setVisibility(View.GONE);
        tanwan_ll_pay_select.setVisibility(View.GONE);
        tanwan_ll_roleinfo.setVisibility(View.GONE);
        // Alipay and the Hb option both use channel "zfb" with report tag "roleo" and differ only
        // in the type passed to alipay. The WeChat option uses "wx" and "rolet". With nothing
        // checked, the click does nothing.
        btnCheckPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbPayzfb.isChecked()) {
                    payChannel = "zfb";
                    NofControlAllPay nofAlipay = new NofControlAllPay(getActivity());
                    alipay(nofAlipay, "alipay_aop");
                    reportPayType("roleo");
                } else if (rbPayHb.isChecked()) {
                    payChannel = "zfb";
                    NofControlAllPay nofAlipay = new NofControlAllPay(getActivity());
                    alipay(nofAlipay, "aliHbApp");
                    reportPayType("roleo");
                } else if (rbPayWx.isChecked()) {
                    payChannel = "wx";
                    weChatPay();
                    reportPayType("rolet");
                }
            }
        });
    }

    /**
     * Binds the radio group, its three buttons and the confirm button, then wires them up;
     * initPayType dereferences btnCheckPay, so these lookups must come first.
     */
    private void initCheckView(View view) {
        rgChoosePay = (CustomNestRadioGroup) view.findViewById(ShUtils.addRInfo("id", "rgChoosePay"));
        rbPayzfb = (RadioButton) view.findViewById(ShUtils.addRInfo("id", "rbPayzfb"));
        rbPayHb = (RadioButton) view.findViewById(ShUtils.addRInfo("id", "rbPayHb"));
        rbPayWx = (RadioButton) view.findViewById(ShUtils.addRInfo("id", "rbPayWx"));
        btnCheckPay = (Button) view.findViewById(ShUtils.addRInfo("id", "btnCheckPay"));
        initPayType();
    }

    /**
     * Step "13" report; the string passed in goes under the key gameroleid beside the order
     * number.
     */
    private void reportPayType(String gameroleid) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("SDK_PURCHASE_ID", "13");
            jobj.put("ornum", mPayParams.getOrderID());
            jobj.put("gameroleid", gameroleid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("SDK_PURCHASE", jobj);
    }

    private String payTypeSelectTag = "aliHbPay";


    /**
     * 支付宝支付
     */
    private void alipay(NofControlAllPay nofAlipay, String type) {
        // Repeat clicks within 5000 ms under the "AliPayTag" key are dropped. onActivityResult and
        // the app-missing branch call setFastClickTrue on the same key.
        if (IsFastClickUtils.isFastClick(5000L, "AliPayTag")) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // The order is saved before any branch, so it is stored even when no payment screen
        // follows.
        saveOrder();
        // 当前渠道为tanwan或云端控制付款
        if (NofBaseInfo.gChannelId.equals("1") || NofBaseInfo.gChannelId.equals("68") || ChannelControlManager.isTanwan()) {
            // For channel ids "1" or "68", or when ChannelControlManager.isTanwan() is true, a
            // missing Alipay app switches to the QR flow by setting isQr. Otherwise only the
            // loading dialog is shown.
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                isQr = true;
                webAlipay("aliQr");
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "正在启动支付", true);
            return;
        }

        // 是否安装支付宝
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            // Outside those channels a missing Alipay app only shows a toast; with the app
            // present, webAlipay runs with "heepay_alipay".
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            IsFastClickUtils.setFastClickTrue("AliPayTag");
        } else {
            webAlipay("heepay_alipay");
        }
    }


    /**
     * 微信支付
     */
    private void weChatPay() {

        // Uses a 300 ms repeat-click window, shorter than the Alipay one.
        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        saveOrder();
        //wap_xw
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            // With no WeChat app installed, isQr makes the later query and poll failures follow QR
            // rules. With the app present, "wap_xw" is used and webWxPay sets isWebWxPay.
            isQr = true;
            webWxPay("wxQr");
        } else {
            webWxPay("wap_xw");
        }

    }

    /**
     * 支付宝二维码
     * 微信二维码
     *
     * @param url
     */
    private void qRPay(String action, String url) {
        // An empty URL shows a toast and returns before the panel changes or polling starts.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
            return;
        }
        if (action.equals("wxQr")) {
            tanwan_tv_select_qr.setText("使用微信扫一扫，快速支付");
        } else {
            tanwan_tv_select_qr.setText("使用支付宝扫一扫，快速支付");
        }
        // Hides the selection, pay and auto panels and shows only the QR panel, whose caption
        // names WeChat for "wxQr" and Alipay for any other action.
        tanwan_ll_pay_select.setVisibility(View.GONE);
        tanwan_ll_qr.setVisibility(View.VISIBLE);
        tanwan_ll_pay.setVisibility(View.GONE);
        tanwan_ll_pay_type_auto.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        imageLoader.loadImage(url, tanwan_iv_qr, true);

        // isPollEnd is cleared before the timer starts; otherwise a failure left over from an
        // earlier poll would end this one on its first miss.
        isPollEnd = false;
        startPoll();
    }

    /**
     * 网页支付宝支付
     */
    private void webAlipay(String payType) {

        LoadingDialog.showDialogForLoading(getActivity(), "正在启动支付", true);
    }


    /**
     * 网页微信支付
     */
    private void webWxPay(String payType) {

        // Setting this flag lets a later getOrderResult, for example from onActivityResult,
        // actually query the order.
        isWebWxPay = true;
        LoadingDialog.showDialogForLoading(getActivity(), "正在启动支付", true);
    }


    /**
     * Stores the order id with the params JSON plus a "paymentChannel" key. If re-parsing fails,
     * the plain JSON without the channel is stored.
     */
    private void saveOrder() {

        String json = JsonUtils.toJson(mPayParams);

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Uses payChannel's current value, which is why the callers assign it before calling
            // alipay or weChatPay.
            jsonObject.put("paymentChannel", payChannel);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Order order = new Order();
        order.setOrderId(mPayParams.getOrderID());
        order.setPayParams(json);
        OrderDbUtils.getDefault().saveOrderInfo(getActivity(), order);
    }

    /**
     * True only after the two-minute poll finishes. Until then, getOrderResult ignores failed QR
     * queries.
     */
    private boolean isPollEnd;

    private void startPoll() {
        // Queries every 5000 ms over 120000 ms, about 24 silent checks. onFinish then sets
        // isPollEnd and runs one last check, whose failure is reported.
        countDownTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long l) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);

            }
        };
        countDownTimer.start();
    }

    /**
     * Every close path goes through here. It uses the state-loss-tolerant dismiss, clears the
     * showing flag and cancels any running poll so no query fires after close.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
        Constants.SHPAYDIALOGSHOWING = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including close, where dismiss clears it again right away.
        Constants.SHPAYDIALOGSHOWING = true;

        // The close icon reports code 33 "pay cancel" after dismissing; the two wallet rows repeat
        // the radio-button logic for Alipay and WeChat.
        if (v == tanwan_iv_close_dia) {
            dismiss();
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
        } else if (v == tanwan_ll_wxpay) {
            payChannel = "wx";
            weChatPay();
            reportPayType("rolet");

        } else if (v == tanwan_ll_zfbpay) {
            payChannel = "zfb";
            NofControlAllPay nofAlipay = new NofControlAllPay(getActivity());
            alipay(nofAlipay, "alipay_aop");
            reportPayType("roleo");
        }
    }

    /**
     * Shared failure exit: closes the loading dialog, shows the message, sends code 11 "pay fail"
     * and closes the dialog.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
        dismiss();
    }

    private void getOrderResult(boolean isDialog) {

        // Returns unless a web WeChat flow, a QR flow or an unknown event result has been
        // recorded.
        if (!(isUnkownPayRet || isWebWxPay || isQr)) return;
        // A blocking loading dialog is shown only for true. The poll passes false, so its 5-second
        // checks stay invisible.
        final Dialog loadingDialog = isDialog ? LoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", false) : null;
        final String orderId = mPayParams.getOrderID();
        // Any loaded result counts as success: it toasts the server message, sends code 10,
        // notifies the purchase hook and report, deletes the stored order and closes.
        PaymentRepository.provide().query(orderId, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean resultBean) {
                if (isDialog && loadingDialog != null) {
                    loadingDialog.cancel();
                }
                ToastUtils.toastShow(getActivity(), resultBean.getErrorMessage());
                SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
                // 对接第三方统计
                FrameworkLifecycleProxy.of().onPurchase(Intention.of().setExt(payChannel).setObj(mPayParams));
                LogReportUtils.getDefault().onPayReport(mPayParams, payChannel, true);
                SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(mPayParams);
                dismiss();
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isDialog && loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // During an active QR poll a failure is silent so the next tick retries; after the
                // final tick, or in a non-QR flow, it falls through to the failure path.
                if (!isPollEnd && isQr) return;

                LogUtil.e("Payquery ret:" + code + ":" + message);
                String json = JsonUtils.toJson(mPayParams);
                try {
                    JSONObject object = new JSONObject(json);
                    object.put("paymentChannel", payChannel);
                    json = object.toString();
                } catch (JSONException e) {
                }
                // 返回支付查询结果
                SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(orderId.hashCode(), json);
                // Before this, checkOrderResult gets the order id's hashCode and the params JSON
                // with the channel; then the common failure handling closes the dialog.
                payFailDeal(message);


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity releases the Alipay repeat-click key and queries the
        // order with a visible loading dialog.
        IsFastClickUtils.setFastClickTrue("AliPayTag");
        LogUtil.i("onActivityResult pay");
        getOrderResult(true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initView and clears the showing flag, even when the dialog is
        // destroyed without dismiss.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);   //解除注册
        Constants.SHPAYDIALOGSHOWING = false;
    }

    /**
     * 支付结果回调
     */
    public void onEventMainThread(PayResultEvent event) {

        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());

        String tag = "";

        // Code 10 reports success, deletes the stored order and closes. Code 11 is not treated as
        // failure: it sets isUnkownPayRet and asks the server, returning before the toast.
        if (event.getPayCode() == 10) {
            LogReportUtils.getDefault().onPayReport(mPayParams, payChannel, true);
            SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(mPayParams);
            tag = "支付成功";
            dismiss();

        } else if (event.getPayCode() == 11) {
            isUnkownPayRet = true;
            getOrderResult(true);
            return;
        } else if (event.getPayCode() == 33) {
            tag = "支付取消";
        }

        // For code 10033 the toast shows the event's own message; codes not matched above show an
        // empty toast and still close.
        if (event.getPayCode() == 10033) {
            tag = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), tag);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both sides are taken from the shorter screen edge. On a 1920×1080 landscape screen the
        // window becomes 864×918 pixels, and on 1080×1920 portrait it becomes the same.
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(d);

        if (getDialog() != null && getDialog().getWindow() != null) {
            if (d.widthPixels > d.heightPixels) {
                getDialog().getWindow().setLayout((int) (d.heightPixels * 0.80),
                        (int) (d.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (d.widthPixels * 0.80),
                        (int) (d.widthPixels * 0.85));
            }
        }
    }

    /**
     * 跑马灯
     */
    private void setNotifyPaomadeng() {
        // Loads the notice text asynchronously. A load error is only logged, so the bar stays
        // invisible.
        PaymentRepository.provide().loadMarquee(new Contract.GetMarqueeCallback() {
            @Override
            public void onMarqueeLoaded(Marquee marquee) {
                if (marquee == null) {
                    tanwan_ll_notify.setVisibility(View.INVISIBLE);
                } else {
                    tanwan_iv_pay_notify.setBackground(mFrameAnim);
                    mFrameAnim.start();
                    tanwan_ll_notify.setVisibility(View.VISIBLE);
                    tanwan_tv_notify_paomadeng.setText(marquee.getTitle());
                    // Focus is enabled on the text view once the title is set.
                    tanwan_tv_notify_paomadeng.setFocusable(true);
                    tanwan_tv_notify_paomadeng.setFocusableInTouchMode(true);

                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e(message);
            }
        });
    }

}
