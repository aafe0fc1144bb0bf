/*
 * Getter-only mirror of the reply's data object; field names such as onkf_unread and kf_qq must
 * equal the JSON keys, and the nested DataBean is Serializable so the whole bean can be
 * serialized.
 */
package com.teldetro.gamesdk.net.model;

import java.io.Serializable;

/**
 * 客服、官网、论坛信息，getGameCss 返回
 */
public class GetGameCssBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Int fields read as 0 when the reply omits their key, and string fields read as null.
         */
        private int onkf_unread;
        private int scanSwitch;
        private String download_url;
        private String game_url;
        private String kf_qq;
        private String kf_phone;
        private String kf_url;

        public int getOnkf_unread() {
            return onkf_unread;
        }

        public int getScanSwitch() {
            return scanSwitch;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getKf_qq() {
            return kf_qq;
        }

        public String getKf_phone() {
            return kf_phone;
        }

        public String getKf_url() {
            return kf_url;
        }
    }
}
