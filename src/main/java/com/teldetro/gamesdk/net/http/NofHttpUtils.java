/*
 * Singleton factory for form POST builders preset to one of two base URLs, or without a URL for
 * postV2, where the caller sets one with url(...). resolveUrl rewrites each request's URL just
 * before sending.
 */
package com.teldetro.gamesdk.net.http;

import android.text.TextUtils;

/**
 * Entry to the SDK's HTTP layer: form POSTs to the SDK's two base URLs or to a given URL.
 */
public class NofHttpUtils {
    public static final String BASE_URL = "https://api.sdk-vendor.example/v2022/sdk/";
    public static final String DATAS_URL = "https://datas.sdk-vendor.example/v2022/datas/";
    /** The one server setting: when set, it replaces the scheme, host and port of each request URL. */
    public static final String SERVER_SETTING = "nof.server";
    private static final NofHttpUtils instance = new NofHttpUtils();

    public static NofHttpUtils getInstance() {
        return instance;
    }

    public PostFormV2Builder postV2() {
        return new PostFormV2Builder();
    }

    public PostFormV2Builder postBASE_URL() {
        return new PostFormV2Builder().url(BASE_URL);
    }

    public PostFormV2Builder postDATAS_URL() {
        return new PostFormV2Builder().url(DATAS_URL);
    }

    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_SETTING);
        int scheme = url.indexOf("://");
        // Without the system property, or for a URL without "://", the URL is returned unchanged.
        if (TextUtils.isEmpty(server) || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
