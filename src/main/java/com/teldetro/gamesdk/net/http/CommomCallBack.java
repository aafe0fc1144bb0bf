/*
 * requestType is the HTTP status, or -1 when no response arrived; data is the body or the
 * exception text.
 */
package com.teldetro.gamesdk.net.http;

/**
 * The raw-text callback of a request: HTTP 200 gives onSucceed, anything else onFailure.
 */
public abstract class CommomCallBack {
    public abstract void onFailure(int requestType, String data);

    public abstract void onSucceed(String data, String requestUrl, NofHttpRequest request);
}
