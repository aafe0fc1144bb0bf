/*
 * Immutable pay result carrying one of the codes in the class comment and a message text; both are
 * set once in the constructor.
 */
package com.teldetro.gamesdk.event;

/**
 * 支付结果：10 成功，11 失败，33 取消，10033 其他
 */
public class PayResultEvent {
    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
