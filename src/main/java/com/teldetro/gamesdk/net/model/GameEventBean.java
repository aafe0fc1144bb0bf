/*
 * Mirrors the reply's data.eventInfo nesting with getter-only beans; each nested class is
 * Serializable too, because serializing the outer object fails if any reachable field's type is
 * not.
 */
package com.teldetro.gamesdk.net.model;

import java.io.Serializable;

/**
 * 游戏活动（红包入口），getGameEvent 返回
 */
public class GameEventBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private EventInfoBean eventInfo;

        public EventInfoBean getEventInfo() {
            return eventInfo;
        }
    }

    public static class EventInfoBean implements Serializable {
        private boolean status;
        private String icon;
        private String address;

        public boolean isStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }
    }
}
