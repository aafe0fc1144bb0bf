/*
 * Runs a rewarded-video ad flow through the TapAd SDK for the ElvoVia channel interface. The
 * constructor reads media credentials from the SDK's channel params and initializes TapAdSdk.
 * ShowAD registers the order with the server on a background thread. On state "1" it uses the
 * returned extensionId as the ad space to load a reward video, and shows that video once its
 * assets are cached. Results go to the stored OnAdListener: regfail on server, load, video or
 * verification failure, regSucc after a verified reward (followed by a second server post for the
 * order), and regClose on close. OrderID and onAdListener hold the values from the most recent
 * ShowAD call, and every later callback reads them.
 */
package com.elvovia.scc.sdk.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.i.IElvoViaElvoViaCHAD;
import com.elvovia.rh.sdk.p.ElvoViaVAD;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps a single initialized ad SDK, and every ShowAD call on it reuses that setup.
 */
public class AdFunction implements IElvoViaElvoViaCHAD {
    private Activity mActivity;
    private TapAdNative tapAdNative;
    /**
     * Adinit reads these credential fields once, and they are not reread afterwards.
     */
    private String TapMedia_key;
    private String TapClient_id; // 这个字段用于 AdConfig 初始化
    private String TapMedia_name; // 这个字段用于 AdConfig 初始化
    private Long TapMedia_id;
    /**
     * ShowAD's worker thread sets this at the start of each request. The load, show and reward
     * callbacks and the follow-up server post all read it.
     */
    private String OrderID = "";
    /**
     * ShowAD replaces this on every call, and the callbacks in loadAD and TapShowAD read it at the
     * moment they fire.
     */
    private ElvoViaVAD.OnAdListener onAdListener;

    /**
     * Initialization runs synchronously here, so the channel params must already be loaded when
     * the object is constructed.
     */
    public AdFunction(Activity context) {
        this.mActivity = context;
        Adinit(); // 初始化广告 SDK
    }

    /**
     * The config values are read before the builder runs because the builder passes them straight
     * into TapAdConfig. Permission is requested before TapAdSdk.init.
     */
    private void Adinit() {

        // 1. 读取广告配置项
        TapMedia_id = ElvoViaVSDK.getInstance().getCHSYSParams().getLong("TapMedia_id");
        TapMedia_name = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapMedia_name");
        TapMedia_key = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapMedia_key");
        TapClient_id = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapClient_id");

        // 请求用户授权
        TapAdManager.get().requestPermissionIfNecessary(mActivity);

        // 2. 配置 TapAdConfig，使用读取到的配置值
        TapAdConfig config = new TapAdConfig.Builder()
                .withMediaId(TapMedia_id)          // 使用从配置文件中读取的媒体 ID
                .withMediaName(TapMedia_name)      // 使用从配置文件中读取的媒体名称
                .withMediaKey(TapMedia_key)      // 使用从配置文件中读取的媒体密钥
                .withMediaVersion("1")
                .withTapClientId(TapClient_id)    // 使用从配置文件中读取的客户端 ID
                .enableDebug(true)
                .withGameChannel("TapTap")
                .shakeEnabled(false)
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public String getDevOaid() {
                        // The OAID is read from the SDK field on every call instead of being
                        // captured at init, so the SDK gets whatever value is set when it asks.
                        Log.e("sccAd", " getDevOaid " + ElvoViaVSDK.getInstance().sccJHOaid);
                        return ElvoViaVSDK.getInstance().sccJHOaid;
                    }

                    @Override
                    public boolean alist() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public CustomUser provideCustomUser() {
                        return null;
                    }
                })
                .build();
        TapAdSdk.init(mActivity, config);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // This returns true for any method name, so callers never fall back for this channel.
        return true;
    }

    @Override
    public void ShowAD(final String cpOrderID,final String uid,final String type, ElvoViaVAD.OnAdListener onAdListener) {
        this.onAdListener = onAdListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is assigned on the worker thread, so the callbacks below see this
                // order ID.
                OrderID = cpOrderID; // 订单ID

                final Map<String, String> adParams = new HashMap<>();
                adParams.put("cpOrderID", OrderID); // 订单号
                adParams.put("adId", type);
                adParams.put("uid", uid); //用户ID
                adParams.put("appID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_APPID")); // 游戏ID
                adParams.put("platformId", "4"); //当前渠道平台
                adParams.put("channelID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_Channel"));

                Log.e("scc", adParams.toString());

                Log.e("scc", "开始进行网络请求");

                // SCTrustHttp.post returns the response body as a string, and the JSON parse below
                // reads it. Any parse failure falls through to the catch.
                String msg = SCTrustHttp.post(adParams, "https://sdk.adserver.example/stimulate/giveClick.html");
                try {
                    Log.e("scc", msg);

                    final JSONObject jsonObject = new JSONObject(msg);
                    // state 为 "1" 表示成功
                    if (jsonObject.optString("state").equals("1")) {
                        // If the data object has no extensionId key, the space ID defaults to 0.
                        int extensionId = jsonObject.optJSONObject("data").optInt("extensionId",0);
                        loadAD(extensionId, uid);
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This inner class uses the ShowAD parameter, which is the same
                                // listener that was just stored in the field.
                                onAdListener.regfail(OrderID, jsonObject.optString("msg"));
                            }
                        });
                    }
                }catch (final Exception e){
                    e.printStackTrace();
                    // Toast 只能在主线程显示
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ElvoViaVSDK.getInstance().getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            onAdListener.regfail(OrderID, e.getMessage());
                        }
                    });
                    Log.e("scc","网络请求异常 " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * A new TapAdNative is created for each request. Loading and showing are split across
     * callbacks, so nothing is shown until the cached callback fires.
     */
    private void loadAD(int extensionId, String uid) {
        tapAdNative = TapAdManager.get().createAdNative(mActivity);
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(extensionId) // 服务端返回的广告位 ID
                .withRewardName("奖品") // 服务器回调中的奖励名称
                .withRewardAmount(1) // 服务器回调中的商品数量
                .withExtra1("your_extra_info")
                .withUserId(uid)
                .build();
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("sccad","获取失败 code : " + code + " message : " + message);
                // A load error ends the flow with regfail and the SDK's message, and neither the
                // show step nor the reward post happens.
                onAdListener.regfail(OrderID,message);
            }
            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                // The load callback only logs, because showing waits until the assets are cached.
                Log.e("sccad","获取广告成功，可以展示广告");
            }
            @Override
            public void onRewardVideoCached(TapRewardVideoAd ad) {
                Log.e("sccad","获取广告素材成功，可以展示广告--这个回调中展示广告，体验更好");
                // Showing from the cached callback means the video plays without waiting to
                // download.
                TapShowAD(ad);
            }
        });
    }

    /**
     * The interaction listener is attached before showRewardVideoAd so that no show, close or
     * reward event is missed.
     */
    private void TapShowAD(TapRewardVideoAd rewardAd) {
        rewardAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e("sccad","激励广告已显示");
            }


            @Override
            public void onAdClose() {
                Log.e("sccad","激励广告已经关闭");
                // regClose fires on every close, whether or not a reward was verified or a failure
                // was already reported.
                onAdListener.regClose();
            }
            @Override
            public void onAdClick() {
                Log.e("sccad","激励广告点击事件");
            }
            @Override
            public void onVideoComplete() {
                Log.e("sccad","视频播放结束");
            }
            @Override
            public void onVideoError() {
                Log.e("sccad","视频出错");
                // A playback error reports regfail, and a later close can still call regClose.
                onAdListener.regfail(OrderID,"视频出错");
            }
            @Override
            public void onRewardVerify(
                    boolean rewardVerify,
                    int rewardAmount, String rewardName, int code, String msg) {
                // If verification fails, the listener gets regfail with the SDK's msg and no
                // giveProps post is made.
                if (!rewardVerify) {
                    Log.e("sccad","激励任务未通过校验 code : " + code + " msg : " + msg);
                    onAdListener.regfail(OrderID, msg);
                    return;
                }
                Log.e("sccad","激励任务已完成，游戏可以选择在此时进行玩家奖励，或者进一步通过 s2s 的流程来确认是否可以对当前玩家发放奖励");
                // 任务完成，通知服务端发放道具
                onAdListener.regSucc(OrderID);

                // The post runs on its own thread because it blocks, and only JSONException from
                // parsing is caught here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 构造请求参数
                            final Map<String, String> adParams = new HashMap<>();
                            adParams.put("cpOrderID", OrderID); // 订单号
                            adParams.put("appID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_APPID")); // 游戏ID
                            adParams.put("channelID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_Channel"));

                            Log.e("scc", adParams.toString());

                            // 发送 POST 请求
                            String msg = SCTrustHttp.post(adParams, "https://sdk.adserver.example/stimulate/giveProps.html");
                            Log.e("scc", msg);
                            final JSONObject jsonObject = new JSONObject(msg);
                            if (jsonObject.optString("state").equals("1")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                                    Log.e("scc","网络请求异常 " + e.getMessage());
                                }

                        }
                    }).start();
            }
            @Override
            public void onSkippedVideo() {
                Log.e("sccad","激励广告中玩家点击了跳过视频的按钮");
            }
        });
        // The ad is shown in the Activity passed to the constructor.
        rewardAd.showRewardVideoAd(mActivity);
    }
}
