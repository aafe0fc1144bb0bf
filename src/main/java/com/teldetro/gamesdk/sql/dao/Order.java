/*
 * Plain bean for one saved order; OrderDbUtils writes orderId to the order_id primary key and
 * payParams to the pay_params column.
 */
package com.teldetro.gamesdk.sql.dao;

/**
 * 本地保存的待确认订单
 */
public class Order {
    private String orderId;
    // 支付参数 JSON（含 paymentChannel）
    private String payParams;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }
}
