/*
 * Carries the picked list position; NofPayRecordFrgment maps it to a year or month.
 */
package com.teldetro.gamesdk.event;

/**
 * 列表选中位置
 */
public class EventInt {
    private final int value;

    public EventInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
