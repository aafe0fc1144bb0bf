/*
 * Mirrors a reply whose data is a list of notices; getData gives null, not an empty list, when the
 * key is missing.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * 平台公告，get_gg 返回
 */
public class NoticeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private int read;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getRead() {
            return read;
        }

        /**
         * The only setter, so the read flag can be changed locally after parsing.
         */
        public void setRead(int read) {
            this.read = read;
        }
    }
}
