/*
 * Carries only a title, read through getTitle; the class has no setter.
 */
package com.teldetro.gamesdk.model.vo;

/**
 * 支付窗口跑马灯公告
 */
public class Marquee {
    private String title;

    public String getTitle() {
        return title;
    }
}
