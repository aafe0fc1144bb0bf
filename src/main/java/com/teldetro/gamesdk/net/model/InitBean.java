/*
 * Mirrors a reply's data object, holding control and a nested uiConfig with showBuoy and
 * prepaidUrl; getter-only, so values come from JSON mapping.
 */
package com.teldetro.gamesdk.net.model;

/**
 * SDK 初始化返回，缓存在 INITLOGINDATA
 */
public class InitBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int control;
        private UiConfigBean uiConfig;

        public int getControl() {
            return control;
        }

        public UiConfigBean getUiConfig() {
            return uiConfig;
        }
    }

    public static class UiConfigBean {
        /**
         * An int, not a boolean, so a missing key reads as 0.
         */
        private int showBuoy;
        private String prepaidUrl;

        public int getShowBuoy() {
            return showBuoy;
        }

        public String getPrepaidUrl() {
            return prepaidUrl;
        }
    }
}
