// Stand-in for the channel SDK's HTTP helper com.elvovia.rh.sdk.h.SCTrustHttp (outside code; called members only).
package com.elvovia.rh.sdk.h;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SCTrustHttp {

    /** Blocking form POST; returns the reply body, or {"state":"0","msg":why} on failure. Never null. */
    public static String post(Map<String, String> params, String url) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any status other than 200, like any exception, becomes the state 0 JSON body instead
            // of being thrown, so callers always get text to parse.
            if (code != HttpURLConnection.HTTP_OK) return error("HTTP " + code);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            return error(String.valueOf(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // the one server setting: "nof.server" replaces scheme, host and port
    private static String resolve(String url) throws Exception {
        String server = System.getProperty("nof.server");
        if (server == null || server.isEmpty()) return url;
        URL u = new URL(url);
        String file = u.getFile();
        return server.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
    }

    private static String error(String msg) {
        try {
            return new JSONObject().put("state", "0").put("msg", msg).toString();
        } catch (Exception e) {
            return "{\"state\":\"0\"}";
        }
    }
}
