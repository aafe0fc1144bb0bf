/*
 * Sends one URL-encoded form POST per execute on a shared cached thread pool and hands the outcome
 * to a CommomCallBack through a main-thread Handler. The URL is passed through
 * NofHttpUtils.resolveUrl at send time, while the callback still receives the unresolved URL. Only
 * status 200 counts as success; both an error body and an exception's text reach onFailure.
 */
package com.teldetro.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One form POST. It runs on a worker thread and its result reaches the callback on the main thread.
 */
public class NofHttpRequest {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final String url;
    private final Map<String, String> params;

    NofHttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final CommomCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when connecting or writing throws, so callers see -1 with the exception
                // text as data.
                int status = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(NofHttpUtils.resolveUrl(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form().getBytes("UTF-8"));
                    }
                    status = conn.getResponseCode();
                    // Statuses of 400 and above are read from the error stream, so a server error
                    // body still reaches onFailure.
                    body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (Exception e) {
                    body = e.toString();
                }
                final int code = status;
                final String data = body;
                // Posting to the main looper lets callbacks update views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status, such as 201 or 204, goes to onFailure with its body.
                        if (code == 200) {
                            callBack.onSucceed(data, url, NofHttpRequest.this);
                        } else {
                            callBack.onFailure(code, data);
                        }
                    }
                });
            }
        });
    }

    private String form() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream, which getErrorStream can return, yields an empty body.
        if (in != null) {
            try (InputStream is = in) {
                is.transferTo(out);
            }
        }
        return out.toString("UTF-8");
    }
}
