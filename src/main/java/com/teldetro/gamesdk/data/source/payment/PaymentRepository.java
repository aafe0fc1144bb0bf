/*
 * Eagerly created singleton wrapping two server calls used in the payment flow. query sends the
 * order id and splits the typed response into onResultLoaded or onDataNotAvailable. loadMarquee
 * takes the raw reply text, picks out its data object and maps it to a Marquee itself.
 */
package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.gamesdk.model.vo.Marquee;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关的服务端数据：订单查询、支付窗口公告。回调在主线程（由 HTTP 层保证）。
 */
public class PaymentRepository {
    private static final PaymentRepository INSTANCE = new PaymentRepository();

    public static PaymentRepository provide() {
        return INSTANCE;
    }

    /**
     * 查询订单：errorCode 为 0 表示已支付，其余（未支付、拒绝、网络错误）走 onDataNotAvailable。
     */
    public void query(String orderId, final Contract.QueryCallback callback) {
        NofHttpUtils.getInstance().postBASE_URL()
                .addDo("queryOrder")
                .addParams("orderID", orderId)
                .build()
                .execute(new Callback<QueryOrderResultBean>(QueryOrderResultBean.class) {
                    @Override
                    protected void onNext(QueryOrderResultBean bean) {
                        // A reply with errorCode 3, for example, becomes onDataNotAvailable(3, its
                        // message), the same method that network errors use; only the code tells a
                        // server refusal from a transport failure.
                        if (bean.getErrorCode() == 0) {
                            callback.onResultLoaded(bean);
                        } else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The code and message from the HTTP layer are passed on unchanged.
                        callback.onDataNotAvailable(code, msg);
                    }
                });
    }

    /**
     * 支付窗口跑马灯公告；服务端没有公告时 data 为空，回调 null。
     */
    public void loadMarquee(final Contract.GetMarqueeCallback callback) {
        NofHttpUtils.getInstance().postBASE_URL()
                .addDo("getMarquee")
                .build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {
                        // requestType is passed on as the failure code, with the raw data as the
                        // message.
                        callback.onDataNotAvailable(requestType, data);
                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
                        try {
                            // optJSONObject gives null when data is absent or is not an object,
                            // such as a string or an array, and that becomes a null Marquee rather
                            // than an error.
                            JSONObject notice = new JSONObject(data).optJSONObject("data");
                            callback.onMarqueeLoaded(notice == null ? null : JsonUtils.fromJson(notice.toString(), Marquee.class));
                        } catch (JSONException e) {
                            // Reached when the reply text does not parse as a JSON object; it is
                            // reported with code -2 and the parser's message.
                            callback.onDataNotAvailable(-2, e.getMessage());
                        }
                    }
                });
    }
}
