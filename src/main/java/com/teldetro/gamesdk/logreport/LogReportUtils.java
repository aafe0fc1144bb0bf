/*
 * Reports SDK events to a log endpoint. onReport posts the event name, its JSON data as text, the
 * app id and the session uid; failures are only logged and successes ignored. The interval, order
 * and pay helpers build small JSON objects with put and pass them to onReport under fixed event
 * names.
 */
package com.teldetro.gamesdk.logreport;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's event reports to the log server. Nothing waits on them.
 */
public class LogReportUtils {
    private static final String LOG_URL = "https://sdklog.example/v2022/sdk_log";
    private static final LogReportUtils instance = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return instance;
    }

    public void onReport(String event, JSONObject data) {
        // String.valueOf gives the JSON text of data, or the text "null" when data is null.
        NofHttpUtils.getInstance().postV2().url(LOG_URL)
                .addParams("event", event)
                .addParams("data", String.valueOf(data))
                .addParams("app_id", NofBaseInfo.gAppId)
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String msg) {
                        LogUtil.e("report " + event + " failed: " + msg);
                    }

                    @Override
                    public void onSucceed(String msg, String requestUrl, NofHttpRequest request) {
                    }
                });
    }

    public void onIntervalReport(String id) {
        onReport("SDK_INTERVAL", put(new JSONObject(), "id", id));
    }

    public void onOrderReport(NofPayParams payParams) {
        onReport("SDK_ORDER", put(new JSONObject(), "ornum", payParams.getOrderID()));
    }

    public void onPayReport(NofPayParams payParams, String channel, boolean ok) {
        // Example: order O on channel c with ok true sends SDK_PAY with data holding ornum set to
        // O's order id, "channel":"c" and "ok":true.
        JSONObject data = put(put(new JSONObject(), "ornum", payParams.getOrderID()), "channel", channel);
        onReport("SDK_PAY", put(data, "ok", ok));
    }

    /**
     * JSONObject.put returns the same object, which allows the nested calls above; on
     * JSONException the pair is dropped and the object returned unchanged, so a report is never
     * aborted.
     */
    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            return o;
        }
    }
}
