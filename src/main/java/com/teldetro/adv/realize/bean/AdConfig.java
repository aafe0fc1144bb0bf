/*
 * Plain holders for an ad configuration read from the server. A Site names an ad app, ad type,
 * slot and video kind, and its Attr carries the video file and the card shown with it. There are
 * no setters, so values come only from something filling the private fields directly. Unfilled
 * String fields stay null and unfilled ints stay 0.
 */
package com.teldetro.adv.realize.bean;

import java.io.Serializable;

/**
 * 广告配置（服务端 JSON 映射），字段名与服务端一致
 */
public class AdConfig {

    /**
     * Only Site and Attr implement Serializable, so a Site can go into a Bundle or Intent on its
     * own, while AdConfig and Data cannot.
     */
    public static class Data {

        /**
         * Declares no fields, so it holds no configuration values.
         */
        public static class Ad {
        }

        public static class Site implements Serializable {
            private String ad_appid;
            private String ad_type;
            private String site_id;
            private String video_type;
            /**
             * Serialized together with its Site, which is why Attr must also stay Serializable;
             * otherwise writing a Site would throw NotSerializableException.
             */
            private Attr attr;

            public String getAd_appid() {
                return ad_appid;
            }

            public String getAd_type() {
                return ad_type;
            }

            public String getSite_id() {
                return site_id;
            }

            public String getVideo_type() {
                return video_type;
            }

            public Attr getAttr() {
                return attr;
            }

            /**
             * Values are read only through the getters below; no field is computed or checked
             * here.
             */
            public static class Attr implements Serializable {
                private String video_hash;
                /**
                 * An int, so a missing value reads as 0 rather than null.
                 */
                private int video_size;
                private String video_url;
                private String card_icon_url;
                private String card_title;
                private String card_describe;
                private String card_button_name;
                private String sub_icon_url;
                private String click_url;
                private String monitor_type;
                private String check_url;

                public String getVideo_hash() {
                    return video_hash;
                }

                public int getVideo_size() {
                    return video_size;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public String getCard_icon_url() {
                    return card_icon_url;
                }

                public String getCard_title() {
                    return card_title;
                }

                public String getCard_describe() {
                    return card_describe;
                }

                public String getCard_button_name() {
                    return card_button_name;
                }

                public String getSub_icon_url() {
                    return sub_icon_url;
                }

                public String getClick_url() {
                    return click_url;
                }

                public String getMonitor_type() {
                    return monitor_type;
                }

                public String getCheck_url() {
                    return check_url;
                }
            }
        }
    }
}
