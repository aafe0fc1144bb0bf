/*
 * Implements IAdvRealize as a test flow. init and onMainActivityInit only set flags, and
 * showRewardVideoAdv refuses with a toast unless both ran earlier. When it is allowed, it keeps
 * the listener and shows an ADVTestDialog. That dialog's arrival callback builds a Reward carrying
 * the task id, and its close callback forwards onClose. Only the latest listener is kept, so each
 * call replaces the one before.
 */
package com.teldetro.adv.realize;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.adv.IAdvRealize;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;

public class ShAdvRealize implements IAdvRealize {
    private OnShowRewardVideoAdvListener mOnShowRewardVideoAdvListener;
    private final String TAG = "TWADV";
    private boolean isApplicationInit;
    private boolean isActivityInit;

    @Override
    public void init(Application application) {
        Log.e(TAG, "TwAdvApi init");
        isApplicationInit = true;
    }

    @Override
    public void onMainActivityInit(Activity activity) {
        Log.e(TAG, "TwAdvApi onMainActivityInit");
        isActivityInit = true;
    }

    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener) {
        // The overload without a task id passes an empty task id.
        showRewardVideoAdv(activity, "", listener);
    }

    @Override
    public void showRewardVideoAdv(Activity activity, final String taskId, OnShowRewardVideoAdvListener listener) {
        Log.e(TAG, "TwAdvApi showRewardVideoAdv");
        if (!isApplicationInit) {
            Toast.makeText(activity, "[TwAdv] Application没调用初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isActivityInit) {
            Toast.makeText(activity, "[TwAdv] 主Activity没调用初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is replaced before the visible-dialog check, so even an attempt rejected
        // with "try later" swaps it.
        mOnShowRewardVideoAdvListener = listener;
        showTestDialog(activity, taskId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "TwAdvApi onDestroy");
    }

    private void showTestDialog(Activity activity, final String taskId) {
        // If a dialog with this tag is already visible, a toast is shown and onStart is not
        // called.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("ADVTestDialog");
        if (fragment != null && fragment.isVisible()) {
            Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnShowRewardVideoAdvListener != null) {
            mOnShowRewardVideoAdvListener.onStart();
        }
        ADVTestDialog advTestDialog = new ADVTestDialog();
        advTestDialog.setOnArrivedListener(new ADVTestDialog.OnArrivedListener() {
            @Override
            public void onArrived() {
                if (mOnShowRewardVideoAdvListener != null) {
                    // Every reward has success true, amount 0 and a fixed name; only the task id
                    // varies with the call.
                    Reward reward = new Reward();
                    reward.setSuccess(true);
                    reward.setName("奖励名");
                    reward.setAmount(0);
                    reward.setTaskId(taskId);
                    mOnShowRewardVideoAdvListener.onArrived(reward);
                }
            }

            @Override
            public void onClose() {
                if (mOnShowRewardVideoAdvListener != null) {
                    mOnShowRewardVideoAdvListener.onClose();
                }
            }
        });
        advTestDialog.show(activity.getFragmentManager(), "ADVTestDialog");
    }
}
