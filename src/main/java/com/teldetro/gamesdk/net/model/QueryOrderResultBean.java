package com.teldetro.gamesdk.net.model;

/**
 * 订单查询结果：errorCode 0 为已支付
 */
public class QueryOrderResultBean {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
