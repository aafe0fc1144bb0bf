/*
 * Calls the game makes into the ad layer: application-level setup and teardown, main-activity
 * setup, and showing a rewarded video whose progress comes back through an
 * OnShowRewardVideoAdvListener.
 */
package com.teldetro.adv;

import android.app.Activity;
import android.app.Application;

/**
 * 广告接口：游戏侧调用的方法
 */
public interface IAdvApi {

    void init(Application application);

    void onDestroy();

    void onMainActivityInit(Activity mainActivity);

    void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener);

    void showRewardVideoAdv(Activity activity, String taskId, OnShowRewardVideoAdvListener listener);
}
