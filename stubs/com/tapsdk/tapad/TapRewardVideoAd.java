// Stand-in for the TapTap ad SDK reward video com.tapsdk.tapad.TapRewardVideoAd (outside code; called members only).
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapRewardVideoAd {
    private final AdRequest request;
    private volatile RewardAdInteractionListener listener;

    TapRewardVideoAd(AdRequest request) {
        this.request = request;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /** Plays the video through on the main thread: show, complete, reward verified, close. */
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l == null) return;
                // Nothing is shown here and the reward is always verified, whereas the TapTap SDK
                // plays a real video the user may skip or close.
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, "");
                l.onAdClose();
            }
        });
    }
}
