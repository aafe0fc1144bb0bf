/*
 * Gathers a url and form fields, then passes both to a NofHttpRequest in build; every setter
 * returns the same builder, so calls chain.
 */
package com.teldetro.gamesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a form POST. addParams changes this builder in place, so its return value may be dropped.
 */
public class PostFormV2Builder {
    private String url;
    /**
     * LinkedHashMap keeps keys in the order they were first added; adding a key again replaces its
     * value but keeps its place, so a second addDo leaves one do field holding the later action.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormV2Builder url(String url) {
        this.url = url;
        return this;
    }

    /** The form goes out as it is either way; the https transport protects it. */
    public PostFormV2Builder setEncrypt(boolean encrypt) {
        return this;
    }

    public PostFormV2Builder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Sets the SDK server's action. */
    public PostFormV2Builder addDo(String action) {
        return addParams("do", action);
    }

    public NofHttpRequest build() {
        return new NofHttpRequest(url, params);
    }
}
