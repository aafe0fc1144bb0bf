/*
 * Callback shapes that PaymentRepository reports through: one for an order-status query and one
 * for the payment window's announcement. Each has a failure method carrying a code and a message.
 */
package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.gamesdk.model.vo.Marquee;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;

/**
 * 支付数据回调
 */
public interface Contract {

    interface QueryCallback {
        // 订单已支付
        void onResultLoaded(QueryOrderResultBean resultBean);

        // 未支付或查询失败
        void onDataNotAvailable(int code, String message);
    }

    interface GetMarqueeCallback {
        // marquee 可能为 null（没有公告）
        void onMarqueeLoaded(Marquee marquee);

        void onDataNotAvailable(int code, String message);
    }
}
