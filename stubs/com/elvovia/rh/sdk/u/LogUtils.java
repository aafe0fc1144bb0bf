// Stand-in for the channel SDK's logger.
package com.elvovia.rh.sdk.u;

import android.util.Log;

public class LogUtils {
    private static final LogUtils instance = new LogUtils();

    public static LogUtils getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d("ElvoVia", msg);
    }

    public void i(String msg) {
        Log.i("ElvoVia", msg);
    }
}
