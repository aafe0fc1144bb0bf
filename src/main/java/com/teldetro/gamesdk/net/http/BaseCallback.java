/*
 * Turns Callback's two-argument error into the four-argument form subclasses implement.
 */
package com.teldetro.gamesdk.net.http;

/**
 * A Callback whose error also names the request's URL and extra information.
 */
public abstract class BaseCallback<T> extends Callback<T> {
    public BaseCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String errorMsg) {
        // The URL and extra are always passed as empty strings along this path.
        onError(code, errorMsg, "", "");
    }

    protected abstract void onError(int requestType, String data, String requestUrl, String extra);
}
