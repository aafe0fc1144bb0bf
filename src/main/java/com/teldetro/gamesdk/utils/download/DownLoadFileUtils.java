/*
 * Downloads a url into a file on the calling thread and reports progress after every chunk. Only
 * an HTTP 200 reply is written. Any other code, or any exception, including one thrown by
 * downLoading, ends in failure; an interrupt of the thread ends in cancel.
 */
package com.teldetro.gamesdk.utils.download;

import com.teldetro.gamesdk.net.http.NofHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 阻塞下载：在调用线程上把 url 下载到 file，回调进度，最后只回调一次成功、失败或取消（线程被中断时）
 */
public class DownLoadFileUtils {

    public void startDownload(String url, File file, DownLoadFileCallBack callBack) {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(NofHttpUtils.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength is -1 when the server sends no length, so totalfilesize can be
                // -1.
                int total = conn.getContentLength();
                int done = 0;
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // The interrupt flag is checked before each read, so a cancel takes effect
                    // after at most one more chunk of up to 8192 bytes; a read already blocked on
                    // the network still waits up to the read timeout.
                    while (!Thread.currentThread().isInterrupted() && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        callBack.downLoading(done, total);
                    }
                }
                // Set even after an interrupted loop: isInterrupted does not clear the flag, and
                // the check below runs first, so that case still reports cancel.
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // 结果只回调一次
        if (Thread.currentThread().isInterrupted()) {
            callBack.downLoadCancel();
        } else if (ok) {
            callBack.downLoadSuccess();
        } else {
            callBack.downLoadFail();
        }
    }

    public interface DownLoadFileCallBack {

        void downLoading(int filesize, int totalfilesize);

        void downLoadCancel();

        void downLoadFail();

        void downLoadSuccess();
    }
}
