// Stand-in for the TapTap ad SDK loader com.tapsdk.tapad.TapAdNative (outside code; called members only).
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

public class TapAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    /** May be called from any thread; answers on the main thread: error, or load then cached. */
    public void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapAdConfig config = TapAdSdk.config;
                if (config == null || config.mediaId <= 0) {
                    listener.onError(-1, "TapAdSdk not initialised with a media id");
                } else if (request.spaceId <= 0) {
                    listener.onError(400, "unknown space id " + request.spaceId);
                } else {
                    // Unlike the TapTap SDK, which fetches the ad over the network, any positive
                    // space id yields an ad at once.
                    TapRewardVideoAd ad = new TapRewardVideoAd(request);
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached(ad);
                }
            }
        });
    }
}
