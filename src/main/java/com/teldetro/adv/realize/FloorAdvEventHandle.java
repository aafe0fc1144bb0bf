/*
 * Static relay between ad callbacks and one listener. Each eventOn method forwards to the current
 * listener, or does nothing when none is set. eventOnGetFloorSiteInfo returns the listener's site
 * info, or null when no listener is set.
 */
package com.teldetro.adv.realize;

import com.teldetro.adv.realize.bean.AdConfig;

public class FloorAdvEventHandle {

    /**
     * A single process-wide slot: setting a listener replaces the previous one, and setting null
     * turns every event into a no-op.
     */
    private static OnFloorAdvRewardVideoListener sListener;

    public static void eventOnVideoComplete() {
        if (sListener != null) {
            sListener.onVideoComplete();
        }
    }

    public static void eventOnArrived() {
        if (sListener != null) {
            sListener.onArrived();
        }
    }

    public static void eventOnStart() {
        if (sListener != null) {
            sListener.onStart();
        }
    }

    public static void setOnFloorAdvRewardVideoListener(OnFloorAdvRewardVideoListener listener) {
        sListener = listener;
    }

    public static void eventOnClose() {
        if (sListener != null) {
            sListener.onClose();
        }
    }

    public static void eventOnDownloadNoPermission() {
        if (sListener != null) {
            sListener.onDownloadNoPermission();
        }
    }

    /**
     * Callers must handle null, which comes back both when no listener is set and when the
     * listener itself returns null.
     */
    public static AdConfig.Data.Site eventOnGetFloorSiteInfo() {
        AdConfig.Data.Site info = null;
        if (sListener != null) {
            info = sListener.getFloorSiteInfo();
        }
        return info;
    }

    public interface OnFloorAdvRewardVideoListener {

        void onVideoComplete();

        void onArrived();

        void onStart();

        void onClose();

        void onDownloadNoPermission();

        AdConfig.Data.Site getFloorSiteInfo();
    }
}
