/*
 * Keeps the last accepted click time for each key in one static map.
 */
package com.teldetro.gamesdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击：同一个 key 在时间窗内再次点击返回 true。
 */
public class IsFastClickUtils {
    private static final String DEFAULT_KEY = "default";
    private static final Map<String, Long> sLastClickTimes = new HashMap<>();

    public static boolean isFastClick(long ms) {
        return isFastClick(ms, DEFAULT_KEY);
    }

    public static boolean isFastClick(long ms, String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(key);
        // The window counts from the last accepted click: with ms 500, clicks at 1000, 1300 and
        // 1600 give false, true, false, because the rejected click at 1300 is not recorded.
        if (last != null && now - last < ms) {
            return true;
        }
        sLastClickTimes.put(key, now);
        return false;
    }

    /**
     * 清除该 key 的记录，下一次点击放行
     */
    public static void setFastClickTrue(String key) {
        sLastClickTimes.remove(key);
    }
}
