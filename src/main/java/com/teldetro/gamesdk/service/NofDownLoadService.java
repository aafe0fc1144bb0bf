/*
 * Started service that downloads the url in the downloadTaskId extra to an apk file under external
 * storage, then stops itself. onStartCommand derives the file name, starts a plain thread because
 * the download blocks, and returns at once. The callbacks only log, and remove the partial file on
 * cancel or failure.
 */
package com.teldetro.gamesdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.utils.download.DownLoadFileUtils;

import java.io.File;

/**
 * 后台下载广告 APK（extra "downloadTaskId" 为下载地址）到 <外部存储>/Download/gamevendor/apk，完成后停止
 */
public class NofDownLoadService extends Service {
    private static final String TAG = "NofDownLoadService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("downloadTaskId");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The last path segment excludes query and fragment, so a path of /x/game.apk followed by
        // a query gives game.apk; a url whose path ends in a slash has no segment and falls back
        // to download.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download.apk";
        }
        final File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/gamevendor/apk", name);
        new Thread() {
            @Override
            public void run() {
                new DownLoadFileUtils().startDownload(url, apk, new DownLoadFileUtils.DownLoadFileCallBack() {
                    @Override
                    public void downLoading(int filesize, int totalfilesize) {
                    }

                    @Override
                    public void downLoadCancel() {
                        apk.delete();
                        Log.i(TAG, "下载取消 " + url);
                    }

                    @Override
                    public void downLoadFail() {
                        apk.delete();
                        Log.i(TAG, "下载失败 " + url);
                    }

                    @Override
                    public void downLoadSuccess() {
                        Log.i(TAG, "下载完成 " + apk.getAbsolutePath());
                    }
                });
                // stopSelf with this startId stops the service only if no later start has arrived,
                // so a second download started meanwhile keeps it running.
                stopSelf(startId);
            }
        }.start();
        // Not sticky: if the process is killed, the download is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
