/*
 * Fetches bitmaps from a url or a local file on a fixed pool of daemon threads and sets them on
 * ImageViews from the main thread. loadImage queues a job in mTasks and submits one runner per
 * job; each runner then takes the oldest or newest job according to mType. A view's tag holds the
 * last url asked for it, so a load that finishes after the tag changed is dropped.
 */
package com.teldetro.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：后台线程池取图，按 FIFO / LIFO 顺序处理排队的任务，结果在主线程设置。
 */
public class ImageLoader {
    public enum Type {FIFO, LIFO}

    private static ImageLoader mInstance;
    private final ExecutorService mThreadPool;
    /**
     * Touched by the caller's thread and by pool threads, so every access holds its lock.
     */
    private final LinkedList<Runnable> mTasks = new LinkedList<>();
    private final Type mType;

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "nof-image");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Only the first call's threadCount and type take effect; once the instance exists, later
     * arguments are ignored.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * @param isFromNet true: url 为网络地址；false: 本地文件路径
     */
    public void loadImage(final String url, final ImageView imageView, final boolean isFromNet) {
        // 列表复用时只设置最后一次请求的图片
        imageView.setTag(url);
        synchronized (mTasks) {
            mTasks.add(() -> {
                final Bitmap bitmap = decode(url, isFromNet);
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            });
        }
        // A runner takes whatever job sits at the chosen end when it starts, not necessarily the
        // job added just above: with one thread and LIFO, if A, B and C are queued before a runner
        // starts, they load as C, B, A.
        mThreadPool.execute(() -> {
            Runnable task;
            synchronized (mTasks) {
                task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
            }
            if (task != null) task.run();
        });
    }

    /**
     * Local paths go straight to BitmapFactory, and network urls pass through
     * NofHttpUtils.resolveUrl first; an IOException is logged and gives null, which the job treats
     * as nothing to show.
     */
    private Bitmap decode(String url, boolean isFromNet) {
        if (!isFromNet) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(NofHttpUtils.resolveUrl(url)).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            LogUtil.e("loadImage " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
