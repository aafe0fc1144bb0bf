/*
 * Holds the application and app id given to init; preGetToken then posts them to PRE_TOKEN_URL and
 * keeps the reply's token field in preToken. init must run first, because preGetToken reads both
 * fields and calls getPackageName on the application. The request is asynchronous, so preToken
 * stays unset until the reply arrives.
 */
package com.teldetro.gamesdk.onelogin;

import android.app.Application;

import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the application and the one-login app id, and fetches a pre-login token from the
 * sign-in server ahead of the login screen.
 */
public class OneLoginHelper {
    private static final String PRE_TOKEN_URL = "https://onelogin.sdk-vendor.example/v1/pre_token";
    private Application application;
    private String appId;
    private String preToken;

    public void init(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public void preGetToken() {
        NofHttpUtils.getInstance().postV2().url(PRE_TOKEN_URL)
                .addParams("appid", appId)
                .addParams("package", application.getPackageName())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {
                        // Failures are only logged, and preToken keeps its previous value.
                        LogUtil.e("one login pre token failed: " + data);
                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
                        try {
                            // optString gives an empty string when the key is missing; a reply
                            // that is not a JSON object throws instead and leaves preToken
                            // unchanged.
                            preToken = new JSONObject(data).optString("token");
                        } catch (JSONException e) {
                            LogUtil.e("one login pre token reply: " + data);
                        }
                    }
                });
    }
}
