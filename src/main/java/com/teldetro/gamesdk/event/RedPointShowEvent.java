/*
 * Immutable event holding one string; NofNoticeDialog posts "0" after a notice is successfully
 * marked read.
 */
package com.teldetro.gamesdk.event;

/**
 * 公告已读状态变化，read 为 "0" 时用户中心重新查询红点
 */
public class RedPointShowEvent {
    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
