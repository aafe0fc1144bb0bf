/*
 * Receives calls from the game's JavaScript through the LayaAir bridge and turns them into calls
 * on CommonSDK, on the activity or on its dialogs, then reports results back to the script. Most
 * entry points do their work inside a Runnable posted to m_Handler, so that work runs later on the
 * main thread in post order. CallPlatformFunc, CallBackToJS, SendToJS and GetApkPackageName run on
 * the caller's thread instead. Results go back through ExportJavaFunction.CallBackToJS, keyed by
 * method name, or through SendToJS, which runs a PlatformSDK.SendToGame call carrying a JSON
 * event. mMainActivity and MainActivity's static dialogs are the state shared with the activity.
 */
package com.telrirex;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread in the order it was
     * posted, whichever thread the script calls from.
     */
    public static Handler m_Handler=new Handler(Looper.getMainLooper());
    /**
     * Null until MainActivity.init sees a successful SDK result. hideSplash, PlayAdRewardVideo,
     * OpenLink and GetApkPackageName dereference it, so they depend on that having happened first.
     */
    public static MainActivity mMainActivity=null;

    public static String TAG="JSBridge";
    /**
     * Parses payParams as JSON on the main thread and hands the object to CommonSDK.platformPay. A
     * string that is not a JSON object is logged and rethrown as a RuntimeException inside the
     * Runnable, and nothing here catches it.
     */
    public static void Pay(final String payParams){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"Pay 支付："+payParams);
                JSONObject jsObj;
                try {
                     jsObj=new JSONObject(payParams);
                    CommonSDK.getInstance().platformPay(jsObj);
                } catch (JSONException e ) {
                    LogUtil.i(TAG, "Pay转json报错1111：" + payParams);
                    throw new RuntimeException(e);
                }

            }
        });
    }
    /**
     * Dispatches on the "ac" field. create_role and enter_server map to the role-creation and
     * game-entry calls, role_level_up and change_name share platformUpdateRole, and any other
     * value does nothing.
     */
    public static void Statistics(final String statisticsParams){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"Statistics 数据统计："+statisticsParams);
                JSONObject jsObj;
                try {
                    jsObj=new JSONObject(statisticsParams);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                String str_ac;

                try {
                    str_ac = jsObj.getString("ac");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // getString throws on a missing key rather than returning null, so this String
                // switch never receives null.
                switch (str_ac)
                {
                    case "create_role":{
                        try {
                            CommonSDK.getInstance().platformCreateRole(jsObj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    }
                    case "enter_server":{
                        // statsUpdateServer sits outside the try, so it has already run by the
                        // time platformEnterGame could throw.
                        CommonSDK.getInstance().statsUpdateServer(jsObj);
                        try {
                            CommonSDK.getInstance().platformEnterGame(jsObj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    }
                    case "role_level_up":
                    case "change_name":
                    {
                        CommonSDK.getInstance().platformUpdateRole(jsObj);
                        break;
                    }
                }

            }
        });
    }
    public static void Logout(final String payParams){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"Logout 注销");
                CommonSDK.getInstance().platformLogout();
            }
        });
    }
    public static void OpenLogin(final String payParams){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"OpenLogin 登录");
                CommonSDK.getInstance().platformLogin();
            }
        });
    }
    public static void QuitGame(){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"QuitGame 退出游戏");
                CommonSDK.getInstance().platformExit();
            }
        });
    }
    /**
     * Only logs; SDK startup is driven by MainActivity through the agreement callback.
     */
    public static void initSDK(){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"initSDK 初始化sdk");
            }
        });
    }
    /**
     * PushNotification, CancelAllNotification, GetNativeVirtualSize, RecordNativeLog and
     * UploadNativeLog only log their arguments, on the main thread.
     */
    public static void PushNotification(final String notificationParams){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"PushNotification 本地定时推送："+notificationParams);
            }
        });
    }
    public static void CancelAllNotification(){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"CancelAllNotification 取消本地定时推送");
            }
        });
    }
    public static void GetNativeVirtualSize(){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"GetNativeVirtualSize 获取native中整个app实际内存占用大小");
            }
        });
    }
    public static void RecordNativeLog(final String level,final String tag,final String message){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"RecordNativeLog 记录native日志："+"level="+level+", tag="+tag+", message="+message);
            }
        });
    }
    public static void UploadNativeLog(final String ditch_name,final String plat_user_name,final String url){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.i(TAG,"UploadNativeLog 上传native日志文件："+"ditch_name="+ditch_name+", plat_user_name="+plat_user_name+", url="+url);
            }
        });
    }

    /**
     * loading, setTips, setFontColor, showTextInfo and bgColor post Runnables with empty bodies,
     * so their arguments have no effect.
     */
    public static void loading(double progress){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });
    }
    /**
     * Swaps the splash for a LoadingDialog on the main thread. It needs MainActivity.mSplashDialog
     * from onCreate and mMainActivity from a successful init. The dialog it creates stays up until
     * CallPlatformFunc receives LoadResSuccess.
     */
    public static void hideSplash(){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                MainActivity.mSplashDialog.dismissSplash();
                MainActivity.mLoadingDialog = new LoadingDialog(mMainActivity);
                MainActivity.mLoadingDialog.showLoading();
            }
        });
    }
    public static void setTips(JSONArray tips){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });
    }
    public static void setFontColor(String color){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });
    }
    public static void showTextInfo(boolean show){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });
    }
    public static void bgColor(String color){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
            }
        });
    }
    /**
     * message is not used. The activity answers the script through CallBackToJS with "1".
     */
    public static void PlayAdRewardVideo(final String message){
        m_Handler.post(new Runnable(){
            @Override
            public void run(){
                LogUtil.d(TAG, "播放视频 PlayAdRewardVideo");
                mMainActivity.PlayAdRewardVideo();
            }
        });
    }
    /**
     * Runs on the calling thread, not through m_Handler. The script-side callback is found by
     * methodName against JSBridge.class; callers in this code pass either a JSON string or "1" as
     * params.
     */
    public static void CallBackToJS(String methodName, String params){
        LogUtil.d(TAG,"CallBackToJS:"+methodName+", params:"+params);
        ExportJavaFunction.CallBackToJS(JSBridge.class, methodName, params);
    }
    /**
     * Runs synchronously on the caller's thread; only LoadResSuccess posts to m_Handler. Both
     * "key" and "data" must be present, or JSONException reaches the caller. Only GetDeviceId
     * returns a value; every other key returns "", including keys that match no case.
     */
    public static String CallPlatformFunc(String paramsJSData) throws JSONException {
        LogUtil.i(TAG, "CallPlatformFunc json = " + paramsJSData);
        JSONObject dataJson = new JSONObject(paramsJSData);
        String mKey=dataJson.getString("key");
        String mData=dataJson.getString("data");
        switch(mKey){
            case "PlatformLogout":{
                CommonSDK.getInstance().platformLogout();
                break;
            }
            // mData is parsed as a URI and sent as ACTION_VIEW, so the system picks the app, for
            // example a browser; startActivity throws if no installed activity can handle it.
            case "OpenLink":{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(mData);
                intent.setData(content_url);
                mMainActivity.startActivity(intent);
                break;
            }

            case "RemoveUser":{
                CommonSDK.getInstance().platformRemoveUser();
                break;
            }
            // The Boolean is reported as code 1 or 0 through SendToJS instead of being returned.
            // The script therefore gets the answer as a HasRemoveUser event, and this method
            // returns "".
            case "HasRemoveUser":{
                Boolean bHasRemoveUser=CommonSDK.getInstance().HasRemoveUser();
                int code=0;
                if(bHasRemoveUser){
                    code=1;
                }
                SendToJS(code,"HasRemoveUser","");
                break;
            }
            // The null check makes a repeated call harmless. The dialog is created by hideSplash;
            // posting after it closes a dialog that hideSplash has posted but not yet shown.
            case "LoadResSuccess":{
                LogUtil.i(TAG, "LoadResSuccess：");
                m_Handler.post(new Runnable(){
                    @Override
                    public void run(){
                        if(MainActivity.mLoadingDialog!=null){
                            MainActivity.mLoadingDialog.dismissLoading();
                            MainActivity.mLoadingDialog=null;
                        }
                    }
                });
                break;
            }
            case "CustomerService":{

                CommonSDK.getInstance().OpenCusomerService();
                break;
            }
            // Same pattern as HasRemoveUser: the answer arrives as an event, not as the return
            // value.
            case "HasCusomerService":{
                Boolean bHasCusomerService=CommonSDK.getInstance().HasCusomerService();
                int code=0;
                if(bHasCusomerService){
                    code=1;
                }
                SendToJS(code,"HasCusomerService","");
                break;
            }
            case "HasUserCenter":{

                Boolean bHasUserCenter=CommonSDK.getInstance().HasUserCenter();
                int code=0;
                if(bHasUserCenter){
                    code=1;
                }
                SendToJS(code,"HasUserCenter","");
                break;
            }
            case "OpenUserCenter":{

                CommonSDK.getInstance().OpenUserCenter();
                break;
            }
            // The only case that returns early, so the device id becomes the return value instead
            // of "".
            case "GetDeviceId":{
                String DeviceId=CommonSDK.getInstance().GetDeviceId();

                LogUtil.i(TAG, "GetDeviceId："+DeviceId);
                return DeviceId;
            }
        }
        return "";
    }
    /**
     * Builds a JSON object and runs it inside single quotes as script text. For example,
     * SendToJS(1, "HasUserCenter", "") runs
     * PlatformSDK.SendToGame('{"code":1,"eventKey":"HasUserCenter","params":""}') on the caller's
     * thread.
     */
    public static void SendToJS(int code,String eventKey,String params) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code",code);
        obj.put("eventKey",eventKey);
        obj.put("params",params);
        LogUtil.i(TAG,"SendToJS"+obj.toString());
        ConchJNI.RunJS("PlatformSDK.SendToGame("+"'"+obj+"'"+")");
    }
    /**
     * Logs the activity's real package name but returns the fixed literal below, so the script
     * receives that literal whatever package is installed.
     */
    public static String GetApkPackageName() {
        LogUtil.d(TAG, "GetApkPackageName:" + mMainActivity.getPackageName());
        return "com.jiuyiwu.y2tap";
    }
}
