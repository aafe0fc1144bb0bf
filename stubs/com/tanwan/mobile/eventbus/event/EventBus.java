// Stand-in for the SDK vendor's event bus: the served greenrobot EventBus 2.4 (onEvent /
// onEventMainThread naming) under the vendor's name, with its own default instance.
package com.tanwan.mobile.eventbus.event;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
