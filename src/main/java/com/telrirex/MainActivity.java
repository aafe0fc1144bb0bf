/*
 * Hosts the game. onCreate goes fullscreen, shows the splash and the SDK agreement, and initShSDK
 * starts the Nof SDK only after the player accepts. The SDK's init callback decides what follows:
 * result 1 publishes the activity to JSBridge and starts the LayaAir engine, and any other result
 * offers a restart. Activity lifecycle callbacks are forwarded to NofAPI, and to the engine plugin
 * only once isLoad is set. Login, logout and exit results from the SDK are turned into script
 * events or dialogs through JSBridge.
 */
package com.telrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldetro.adv.NofAdvApi;
import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {


    private IPlugin  mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Becomes true only at the end of initEngine. The lifecycle overrides test it because mPlugin
     * is still null before then, or stays null forever when init fails.
     */
    boolean isLoad = false;
    public static String uuid = "";
    /**
     * Static so JSBridge can reach both dialogs. The splash is created here in onCreate, and the
     * loading dialog is created by JSBridge.hideSplash and cleared by LoadResSuccess.
     */
    public static SplashDialog mSplashDialog;
    public static LoadingDialog mLoadingDialog;
    boolean isExit=false;
    private Bundle savedInstanceState;
    /**
     * Set by onLoginResult and read through getUseID; it stays 0 until a login result arrives.
     */
    private int userID;
    private final String TAG="MainActivity";
    public static final int AR_CHECK_UPDATE=0x0001;
    private InitBeforeBean.DataDTO.Permissions mPermissions;
    /**
     * On API 28 and later, lets content extend into the display cutout area, then requests
     * immersive fullscreen with hidden navigation. onWindowFocusChanged calls this again so the
     * flags are reapplied whenever focus returns, for example after a dialog closes.
     */
    private void hideSystemUI() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全屏模式适配
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //隐藏虚拟按键，并且全屏
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // When the activity is not the root of its task, for example when it is launched again on
        // top of a running game, it finishes without any setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Window features must be requested before any content view is set; the content view is
        // only set later, in initEngine.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI();
        // The splash stays up during the agreement and SDK init; JSBridge.hideSplash dismisses it
        // once the game asks.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        {


            Log.i("nof","setScreenOrientation");
            NofAPI.getInstance().setScreenOrientation(0);//设置横竖屏

            Log.i("nof","showAgreement2");

            // initShSDK runs only from onAccept, so no SDK or engine setup happens until the
            // agreement is accepted.
            NofAPI.getInstance().showAgreement(this, new NofSDKAgreementCallBack() {
                @Override
                public void onAccept() {
                    Log.i("nof","初始化");
                    initShSDK();
                }
            });
        }

    }

    private void initShSDK(){
        Log.i("nof","initShSDK2");
        // Passes the Bundle stored in onCreate, because this call happens later, from the
        // agreement callback.
        NofAPI.getInstance().initSDK(MainActivity.this, savedInstanceState, new NofSDKCallBack() {

            @Override
            public void onDeleteAccountResult(boolean isDelete) {

            }

            @Override
            public void onInitResult(int i) {
                Log.i("nof","onInitResult init success2");
                init(i);
            }

            // Tells the script to update its login button (code 1), then answers the pending
            // OpenLogin callback with a JSON object holding userID and token. A JSONException from
            // either step becomes a RuntimeException.
            @Override
            public void onLoginResult(NofUser nofUser) {
                userID=nofUser.getUserID();

                Log.i("nof","time2 : "+System.currentTimeMillis());
                Log.i("nof","Token2 received");
                Log.i("nof", "userid2 : "+nofUser.getUserID());
                {
                    try {
                        JSBridge.SendToJS(1,"UpdateSdkLoginBtn","");
                    } catch (JSONException e) {
                        Log.i("nof", "UpdateSdkLoginBtn : " );
                        throw new RuntimeException(e);

                    }

                }

                Log.i("nof", "userid222222 : "+nofUser.getUserID());

                JSONObject result=new JSONObject();

                try {
                    result.put("userID", nofUser.getUserID());
                    result.put("token",nofUser.getToken().toString());


                } catch (JSONException e) {
                    Log.d("nof", "错误userID token : " );
                    throw new RuntimeException(e);
                }


                Log.d("nof", "userid555555555 : "+nofUser.getUserID());
                JSBridge.CallBackToJS("OpenLogin",result.toString());
            }

            // Reported to the script as an SdkLogout event with code 0; the return inside the try
            // has no further effect.
            @Override
            public void onLogoutResult(int i) {
                // 用户已注销 user has logout
                Log.i("nof","logout success");

                try {
                    JSBridge.SendToJS(0,"SdkLogout","");
                    return;
                }catch (JSONException e){
                    throw new RuntimeException(e);
                }
            }
            // Only logged. The code comments map 10, 11 and 33 to success, failure and cancel; any
            // other value is ignored.
            @Override
            public void onPayResult(int i) {
                // 支付成功 pay success
                // 支付失败 pay fail
                // 取消支付 pay cancel
                switch (i) {
                    case 10:
                        Log.i("nof","pay success");
                        break;
                    case 11:
                        Log.i("nof","pay fail");
                        break;
                    case 33:
                        Log.i("nof","pay cancel");
                        break;
                }
            }

            @Override
            public void onExtension(ExtensionBean bean) {
            }
            // The isExit argument is ignored, and the dialog is always shown. The positive button
            // only closes the dialog; the neutral one finishes the activity and ends the process
            // with System.exit(0).
            @Override
            public void onExitResult(boolean isExit) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setTitle("重要提示");
                dialog.setMessage("确定退出游戏？");
                dialog.setCancelable(true);
                dialog.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });

                dialog.show();

            }
        });


    }
    /**
     * The ad API gets the activity before the result is checked, so it is notified even when init
     * fails.
     */
    private void init(int result){


        NofAdvApi.getInstance().onMainActivityInit(this);

        LogUtil.i(TAG,"init result："+result);
        /*
         * init success
         * 初始化成功
         */
        if( result == 1 ){
            LogUtil.d("onesdk", "init success");
            // Published before initEngine so that script calls into JSBridge can reach this
            // activity as soon as the engine runs.
            JSBridge.mMainActivity=this;
            initEngine();


        }
        else {
            /*
             * 初始化失败
             */
            LogUtil.d("onesdk", "初始化失败，");
            // On failure the only button restarts the app through restartApp, which also kills the
            // current process.
            new AlertDialog.Builder(this)
                    .setTitle("初始化失败")
                    .setMessage("请重启游戏")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            LogUtil.i(TAG,"初始化失败，点击退出游戏");
                            MainActivity.this.restartApp(MainActivity.this);
                        }
                    })
                    .show();
        }

    }


    public void PlayAdRewardVideo(){
        LogUtil.d(TAG, "播放视频 PlayAdRewardVideo222");
        JSBridge.CallBackToJS("PlayAdRewardVideo", "1");
    }
    public void initEngine(){

        // Engine objects are created only here, so mPlugin stays null when SDK init fails.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);//设置代理

        mPlugin.game_plugin_set_option("localize", "false");//是否使用本地包模式

        // With localize set to false, the engine takes its entry script from this remote URL.
        mPlugin.game_plugin_set_option("gameUrl", "https://res.cdn.example/game_res/index.js");

        //初始化
        mPlugin.game_plugin_init(3);

        //获取游戏画面
        setContentView(mPlugin.game_plugin_get_view());
        // Set last, after the engine view has become the content view.
        isLoad=true;
    }

    @Override
    protected void onRestart() {
        LogUtil.i(TAG,"CommonSDK onRestart");
        super.onRestart();
        NofAPI.getInstance().onRestart();
        return;
    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG,"CommonSDK onStart");
        super.onStart();
        NofAPI.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NofAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG,"CommonSDK onResume");
        super.onResume();
        NofAPI.getInstance().onResume();
        // Guarded because mPlugin is null until initEngine; the same guard appears in onPause,
        // onStop and onDestroy.
        if(isLoad)
        mPlugin.game_plugin_onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG,"CommonSDK onPause");
        super.onPause();
        NofAPI.getInstance().onPause();
        if(isLoad)
        mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG,"CommonSDK onStop");
        super.onStop();
        NofAPI.getInstance().onStop();
        if(isLoad)
        mPlugin.game_plugin_onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NofAPI.getInstance().onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NofAPI.getInstance().onDestroy();
        if(isLoad){
            mPlugin.game_plugin_onDestory();
        }

    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        NofAPI.getInstance().onConfigurationChanged(config);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        NofAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NofAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键交给 SDK 的退出流程处理
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back presses go to JSBridge.QuitGame, which posts platformExit. Returning without
            // calling super means the default back handling, which would finish the activity,
            // never runs.
            JSBridge.QuitGame();
            return  false;

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event still reaches the views through super, but false is returned whatever they
        // report.
        super.dispatchTouchEvent(event);
        return false;
    }

    /**
     * Returns true without checking when the engine config turns network checking off; otherwise
     * true requires an active network that is both available and connected.
     */
    public boolean isOpenNetwork(Context context) {
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }
    /**
     * context must be an Activity, since both buttons cast it. "是" opens wireless settings for a
     * result under requestCode, using the settings action when the parsed SDK level is above 10
     * and an explicit settings component otherwise. "否" finishes the activity. Touches outside the
     * dialog do not dismiss it.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    final int sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
                    if (sdkVersion > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction(Intent.ACTION_VIEW);
                    }

                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public int getUseID(){
       return userID;
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts a fresh task for MainActivity; System.exit then
     * ends the current process.
     */
    public void restartApp(Context context) {
        Intent restartIntent = new Intent(context, MainActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(restartIntent);
        System.exit(0);
    }

}
