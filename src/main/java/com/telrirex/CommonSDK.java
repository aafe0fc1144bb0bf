/*
 * Bridges the game script to NofAPI. JSON from the script is turned into SDK beans through
 * JsonUtils, relying on matching field names. Role submissions differ only in the dataType they
 * stamp. Logout, user removal and the customer-service and user-center screens are posted to the
 * main looper, so those calls return before the work runs.
 */
package com.telrirex;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.sdk.NofSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the game script's requests into SDK calls. The script's JSON keys are named as the SDK
 * beans' fields. Calls that may come on the script's thread post their UI work to the main thread.
 */
public class CommonSDK {
    private static final CommonSDK instance = new CommonSDK();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CommonSDK getInstance() {
        return instance;
    }

    public void platformPay(JSONObject payJson) {
        // The JSONObject is printed to text and parsed again into NofPayParams; keys with no
        // matching field are left out.
        NofAPI.getInstance().pay(JsonUtils.fromJson(payJson.toString(), NofPayParams.class));
    }

    public void platformCreateRole(JSONObject roleJson) throws JSONException {
        // put changes the caller's JSONObject, so the script's object keeps dataType 2 after the
        // call.
        submitRole(roleJson.put("dataType", 2));
    }

    public void platformEnterGame(JSONObject roleJson) throws JSONException {
        submitRole(roleJson.put("dataType", 3));
    }

    public void platformUpdateRole(JSONObject roleJson) {
        try {
            // Unlike the create and enter calls, a JSONException here is rethrown unchecked.
            submitRole(roleJson.put("dataType", 4));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void submitRole(JSONObject roleJson) {
        // Every role call ends here, with dataType already in the JSON.
        NofAPI.getInstance().submitExtraData(JsonUtils.fromJson(roleJson.toString(), NofUserExtraData.class));
    }

    /** Reports the server the role entered to the SDK's log. */
    public void statsUpdateServer(JSONObject roleJson) {
        LogReportUtils.getDefault().onReport("SDK_ENTER_SERVER", roleJson);
    }

    public void platformLogin() {
        NofAPI.getInstance().login();
    }

    public void platformLogout() {
        // Posted, so the logout and its onLogoutResult run later on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NofAPI.getInstance().logout();
            }
        });
    }

    public void platformExit() {
        NofAPI.getInstance().exit();
    }

    public void platformRemoveUser() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NofAPI.getInstance().removeUser();
            }
        });
    }

    /**
     * The remove-user, customer-service and user-center checks all answer with the login state
     * alone.
     */
    public boolean HasRemoveUser() {
        return NofAPI.getInstance().isLogin();
    }

    public boolean HasCusomerService() {
        return NofAPI.getInstance().isLogin();
    }

    public boolean HasUserCenter() {
        return NofAPI.getInstance().isLogin();
    }

    public void OpenCusomerService() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // JSBridge.mMainActivity is read when the task runs, not when it is posted.
                NofAPI.getInstance().openCustomerService(JSBridge.mMainActivity);
            }
        });
    }

    public void OpenUserCenter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NofAPI.getInstance().openUserCenter(JSBridge.mMainActivity);
            }
        });
    }

    public String GetDeviceId() {
        // Uses NofSDK's context, which is the Application before initSDK and the activity after.
        return Util.getDeviceParams(NofSDK.getInstance().getContext());
    }
}
