/*
 * Routes pay outcomes to the game: listeners report a code, which is logged and forwarded to
 * NofSDK's current callback. The listener also deletes an order's local database row and parks
 * failed-query orders by id.
 */
package com.teldetro.sdk.plugin;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's pay-result sink: codes 10 success, 11 fail and 33 cancel reach the game's callback.
 */
public class SDKPlugin {
    private static final SDKPlugin instance = new SDKPlugin();
    private final PluginResultListener listener = new PluginResultListener();

    public static SDKPlugin getInstance() {
        return instance;
    }

    public PluginResultListener getPluginResultListener() {
        return listener;
    }

    public static class PluginResultListener {
        /** Orders whose pay query failed, by order id hash, kept for a later check. */
        private final Map<Integer, String> uncheckedOrders = new ConcurrentHashMap<>();

        /**
         * Logs first, so a result is still recorded when no game callback is set yet and the code
         * is otherwise dropped.
         */
        public void onResult(int code, String msg) {
            LogUtil.i("pay result " + code + " " + msg);
            NofSDKCallBack callBack = NofSDK.getInstance().getSDKCallBack();
            if (callBack != null) {
                callBack.onPayResult(code);
            }
        }

        public void deleteDatabaseOrder(NofPayParams payParams) {
            // Deletes by the params' order id, using NofSDK's current context.
            OrderDbUtils.getDefault().deleteOrderInfo(NofSDK.getInstance().getContext(), payParams.getOrderID());
        }

        public void checkOrderResult(int id, String payParamsJson) {
            // A second report with the same id replaces the stored params JSON.
            uncheckedOrders.put(id, payParamsJson);
        }
    }
}
