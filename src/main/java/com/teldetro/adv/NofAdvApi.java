/*
 * Singleton facade that forwards every ad call to a ShAdvRealize it creates in init. Call init
 * first: until then mAdvRealize is null and onDestroy, onMainActivityInit and both
 * showRewardVideoAdv overloads do nothing, so their listeners are never called.
 */
package com.teldetro.adv;

import android.app.Activity;
import android.app.Application;

import com.teldetro.adv.realize.ShAdvRealize;

public class NofAdvApi implements IAdvApi {

    private ShAdvRealize mAdvRealize;

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, when getInstance first
     * touches this class.
     */
    private static final class STwAdvApiHolder {
        static final NofAdvApi sTwAdvApi = new NofAdvApi();
    }

    public static NofAdvApi getInstance() {
        return STwAdvApiHolder.sTwAdvApi;
    }

    @Override
    public void init(Application application) {
        // Each init call builds a fresh ShAdvRealize and drops the previous one without calling
        // its onDestroy.
        mAdvRealize = new ShAdvRealize();
        mAdvRealize.init(application);
    }

    @Override
    public void onDestroy() {
        if (mAdvRealize != null) {
            mAdvRealize.onDestroy();
        }
    }

    @Override
    public void onMainActivityInit(Activity mainActivity) {
        if (mAdvRealize != null) {
            mAdvRealize.onMainActivityInit(mainActivity);
        }
    }

    /**
     * 显示全屏视频广告。
     *
     * @param activity     用于显示广告的Activity
     */
    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener onShowRewardVideoAdv) {
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, onShowRewardVideoAdv);
        }
    }

    /**
     * 显示全屏视频广告。
     *
     * @param activity     用于显示广告的Activity
     * @param slotId   广告id
     */
    @Override
    public void showRewardVideoAdv(Activity activity, String slotId, OnShowRewardVideoAdvListener onShowRewardVideoAdv) {
        // Same null guard as the other overload; only this one passes a caller-chosen slotId on to
        // the realize.
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, slotId, onShowRewardVideoAdv);
        }
    }
}
