/*
 * Bridges raw HTTP text to typed results: a 200 body is mapped onto T with JsonUtils, and a
 * non-200 status or transport failure has its message extracted before onError.
 */
package com.teldetro.gamesdk.net.http;

import com.teldetro.gamesdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps the reply onto T. A refusal, a transport failure or a reply that does not map reaches onError.
 */
public abstract class Callback<T> extends CommomCallBack {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {
        T bean = JsonUtils.fromJson(data, clazz);
        if (bean == null) {
            // -2 marks a 200 reply that JsonUtils could not map, separate from HTTP statuses and
            // the -1 of a failed connection.
            onError(-2, "bad reply: " + data);
        } else {
            onNext(bean);
        }
    }

    @Override
    public void onFailure(int requestType, String data) {
        String msg = data;
        try {
            // A JSON body's msg field becomes the message; a JSON body without msg keeps the whole
            // text.
            msg = new JSONObject(data).optString("msg", data);
        } catch (Exception ignored) {
            // not JSON: the text itself is the message
        }
        onError(requestType, msg);
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String errorMsg);
}
