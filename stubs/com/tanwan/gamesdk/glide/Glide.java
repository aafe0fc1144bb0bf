// Stand-in for the image loading library: with(..).load(url).into(imageView) fetches the image off
// the main thread and sets it on the main thread.
package com.tanwan.gamesdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Glide {
    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Unlike Glide, nothing here is cached or resized, and an earlier load into the same view is
     * not cancelled.
     */
    public void into(final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("Glide", "load failed " + url + ": " + e);
                }
            }
        }).start();
    }
}
