/*
 * Callbacks a caller of showRewardVideoAdv receives about one rewarded-video showing.
 */
package com.teldetro.adv;

/**
 * 激励视频回调：开始、获得奖励、关闭
 */
public interface OnShowRewardVideoAdvListener {

    void onStart();

    void onArrived(Reward reward);

    void onClose();
}
