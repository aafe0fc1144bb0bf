/*
 * Holds the SDK's process-wide state and drives the channel adapter for the game. The Application
 * calls init once to load meta-data and nof_sdk.properties into NofBaseInfo. The activity then
 * calls initSDK, which posts an init request to the SDK server and starts the channel whether or
 * not that request succeeds. The channel reports back through onInitResult and onLoginResult, and
 * these reach the game's NofSDKCallBack only after the server has turned the channel login into a
 * session. Login, logout, pay and deleteAccount all read or reset the shared
 * NofBaseInfo.gSessionObj, and pay also needs the activity that initSDK hands to NofConnectSDK.
 */
package com.teldetro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teldetro.channel.xiaoqi.BaseChannelSdk;
import com.teldetro.channel.xiaoqi.Tsdk;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.ShActivityCallbackAdapter;
import com.teldetro.gamesdk.dialog.NofPayDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.status.SessionObj;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The SDK's core state (context, meta-data, user, callbacks) and the driver of the channel adapter.
 */
public class NofSDK {
    private static final NofSDK instance = new NofSDK();
    /**
     * Bound once, when the singleton is built; every channel call below goes through this one
     * adapter.
     */
    private final BaseChannelSdk channel = Tsdk.getInstance();
    private Application application;
    /**
     * Starts as the Application in init and is replaced by the activity in initSDK, so toasts,
     * initChannel's NofSDKParams and CommonSDK.GetDeviceId all see the activity after initSDK.
     */
    private Context context;
    private Bundle metaData;
    private NofSDKCallBack callBack;
    private ShActivityCallbackAdapter activityCallback;
    /**
     * Null until the server accepts a login, and set back to null by init and logout.
     */
    private NofUser user;

    public static NofSDK getInstance() {
        return instance;
    }

    /** Set up by the Application, before any activity runs. */
    public void init(Application application) {
        this.application = application;
        context = application;
        NofBaseInfo.gContext = application;
        try {
            metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves metaData null, and the next line then treats the channel id
            // as 0.
            metaData = null;
        }
        // Bundle.getInt gives 0 for an absent key, so a missing NOF_CHANNELID and missing
        // meta-data both end up as 0.
        int channelId = metaData == null ? 0 : metaData.getInt("NOF_CHANNELID");
        // Zero falls back to 67, so with no meta-data gChannelId is "67", and pay then routes
        // through the channel unless the control-manager check holds.
        NofBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        // NofSDKParams throws IllegalStateException when the properties asset is missing, so a
        // missing asset makes app start fail here.
        NofBaseInfo.gAppId = new NofSDKParams(application).getString("NOF_APPID");
        // A fresh, empty session that stands until a login replaces it.
        NofBaseInfo.gSessionObj = new SessionObj();
        user = null;
    }

    /**
     * Keeps the activity and the game's callback, asks the SDK server for its init data, then starts
     * the channel, whose init result becomes onInitResult.
     */
    public void initSDK(Activity activity, final Bundle savedInstanceState, NofSDKCallBack callBack) {
        context = activity;
        this.callBack = callBack;
        // pay shows its dialog on this activity, so initSDK must run before pay.
        NofConnectSDK.getInstance().setActivity(activity);
        NofHttpUtils.getInstance().postBASE_URL().addDo("init")
                .addParams("app_id", NofBaseInfo.gAppId)
                .addParams("channel_id", NofBaseInfo.gChannelId)
                .addParams("device", Util.getDeviceParams(activity))
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {
                        LogUtil.e("init data failed: " + data);
                        // A failed request still starts the channel; only the cached init data is
                        // skipped.
                        initChannel(savedInstanceState);
                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
                        // The raw response is stored under INITLOGINDATA before the channel
                        // starts, so it is already in place when the channel's init runs.
                        NofUtils.put(context, "INITLOGINDATA", data);
                        initChannel(savedInstanceState);
                    }
                });
    }

    private void initChannel(Bundle savedInstanceState) {
        // context is the activity by now, because initSDK set it before sending the request; the
        // channel reads its params before init is called.
        channel.getParams(new NofSDKParams(context));
        channel.init();
        // The activity callback's onCreate is held back until the server answers. It is skipped if
        // no adapter has been set by the time the answer arrives.
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    /** The channel's init outcome. */
    public void onInitResult(boolean success) {
        if (callBack != null) {
            // The game gets 1 for success and 0 for failure.
            callBack.onInitResult(success ? 1 : 0);
        }
    }

    public void login() {
        channel.login();
    }

    /** Sends the channel's login parameters to the SDK server, which answers the user. */
    public void onLoginResult(String loginJson, String ext) {
        // form turns each key of the channel's login JSON into a post param under the action
        // "login"; ext is not sent.
        form("login", loginJson).build().execute(new Callback<SessionObj>(SessionObj.class) {
            @Override
            protected void onNext(SessionObj session) {
                NofBaseInfo.gSessionObj = session;
                // parseInt needs the server's uid to be a decimal integer. The session also
                // becomes gSessionObj, which deleteAccount and pay read later.
                user = new NofUser(Integer.parseInt(session.getUid()), session.getToken(), session.getUname());
                NofFloatView.getInstance().resumePop();
                if (callBack != null) {
                    callBack.onLoginResult(user);
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.e("login failed: " + code + " " + errorMsg);
                // On failure the game's callback is never called; the user only sees a toast
                // carrying the server's message.
                ToastUtils.toastShow(context, "登录失败：" + errorMsg);
            }
        });
    }

    public void logout() {
        channel.logout();
        // Local state is cleared after the channel's logout. The session is replaced by an empty
        // object rather than null, so later reads of gSessionObj still find one.
        user = null;
        NofBaseInfo.gSessionObj = new SessionObj();
        NofFloatView.getInstance().ondismiss();
        if (callBack != null) {
            // Reports 1 without waiting for any outcome from the channel.
            callBack.onLogoutResult(1);
        }
    }

    public void exit() {
        channel.exit();
        if (callBack != null) {
            // onExitResult(true) always follows channel.exit().
            callBack.onExitResult(true);
        }
    }

    /** Asks the SDK server to delete the logged-in account; a deleted account is logged out. */
    public void deleteAccount() {
        // Sends whatever uid and token the current session holds, and after a logout that is a
        // fresh SessionObj.
        NofHttpUtils.getInstance().postBASE_URL().addDo("deleteAccount")
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .addParams("token", NofBaseInfo.gSessionObj.getToken())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {
                        LogUtil.e("delete account failed: " + data);
                        if (callBack != null) {
                            callBack.onDeleteAccountResult(false);
                        }
                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
                        if (callBack != null) {
                            // The game gets the delete result first, and then logout's
                            // onLogoutResult(1).
                            callBack.onDeleteAccountResult(true);
                        }
                        logout();
                    }
                });
    }

    /**
     * The SDK's own pay applies to channels "1" and "68" and where the init data says so: the
     * server makes the order and the pay dialog shows it. Other channels pay through the channel.
     */
    public void pay(final NofPayParams payParams) {
        // Example: with gChannelId "67" and the check false, the call takes the channel path and
        // returns; with "1" or "68" it always takes the SDK path below.
        if (!"1".equals(NofBaseInfo.gChannelId) && !"68".equals(NofBaseInfo.gChannelId) && !ChannelControlManager.isTanwan()) {
            channel.pay(payParams);
            return;
        }
        // The pay bean goes out as JSON keys through form, plus the session uid.
        form("createOrder", JsonUtils.toJson(payParams))
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {
                        LogUtil.e("create order failed: " + data);
                        ToastUtils.toastShow(context, "下单失败，请重试");
                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
                        try {
                            // Expects a body of the form {"data":{"orderID":…,"extension":…}}; bad
                            // JSON or a missing key throws JSONException.
                            JSONObject order = new JSONObject(data).getJSONObject("data");
                            payParams.setOrderID(order.getString("orderID"));
                            payParams.setExtension(order.getString("extension"));
                        } catch (JSONException e) {
                            // A malformed answer is handled like a failed request: it is logged
                            // with code -2, a retry toast is shown, and no dialog opens.
                            onFailure(-2, data);
                            return;
                        }
                        Bundle args = new Bundle();
                        // The dialog reads the params, now carrying the order id, from its
                        // arguments under this key.
                        args.putSerializable("TWPayParams", payParams);
                        NofPayDialog payDialog = new NofPayDialog();
                        payDialog.setArguments(args);
                        // Needs NofConnectSDK's activity from initSDK; if that activity is null,
                        // getFragmentManager throws NullPointerException.
                        payDialog.show(NofConnectSDK.getInstance().getActivity().getFragmentManager(), "twPayDialog");
                    }
                });
    }

    public void submitExtraData(NofUserExtraData extraData) {
        // The role JSON is kept for the SDK's other parts before the channel sees it.
        NofConnectSDK.getInstance().setUserExtraData(extraData);
        channel.submitExtraData(extraData);
    }

    /** A form to the SDK server with the action and each key of the JSON object as a param. */
    private static PostFormV2Builder form(String action, String json) {
        PostFormV2Builder builder = NofHttpUtils.getInstance().postBASE_URL().addDo(action);
        try {
            // Example: {"uid":7,"x":"a"} adds uid=7 and x=a, and a nested object goes out as its
            // JSON text through optString.
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.addParams(key, o.optString(key));
            }
        } catch (JSONException e) {
            // JSON that cannot be parsed is only logged, and the builder still goes out with the
            // action alone and no params from the JSON.
            LogUtil.e(action + ": bad params " + json);
        }
        return builder;
    }

    public void setActivityCallback(ShActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public ShActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public NofSDKCallBack getSDKCallBack() {
        return callBack;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public NofUser getUser() {
        return user;
    }
}
