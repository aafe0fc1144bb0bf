/*
 * Keeps one floating "user center" label per process in a singleton. resumePop adds it to the
 * current activity's content the first time, or again when the activity has changed, and makes it
 * visible; ondismiss only hides it, and hideByUser also sets a flag that makes every later
 * resumePop return early. Clicking the label opens the user center for the activity it was created
 * in.
 */
package com.teldetro.gamesdk.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;

/**
 * 悬浮球：浮在主 Activity 内容之上，点击打开用户中心
 */
public class NofFloatView {
    private static final NofFloatView INSTANCE = new NofFloatView();
    private TextView ball;
    // 用户选择了隐藏浮标，本次进程内不再显示
    private boolean userHidden;

    public static NofFloatView getInstance() {
        return INSTANCE;
    }

    /**
     * 显示浮标（需已登录且未被用户隐藏）
     */
    public void resumePop() {
        final Activity activity = NofConnectSDK.getInstance().getActivity();
        if (activity == null || activity.isFinishing() || userHidden || NofSDK.getInstance().getUser() == null) {
            return;
        }
        // A ball built for another activity is detached from its parent and replaced; reusing it
        // would leave the click bound to the old activity.
        if (ball == null || ball.getContext() != activity) {
            removeBall();
            ball = new TextView(activity);
            ball.setText("用户中心");
            ball.setTextColor(Color.WHITE);
            ball.setBackgroundColor(0xcc3389ec);
            int pad = ShUtils.dip2px(activity, 6);
            ball.setPadding(pad, pad, pad, pad);
            ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NofAPI.getInstance().openUserCenter(activity);
                }
            });
            // addContentView puts the ball over the existing content, centered vertically at the
            // start edge.
            activity.addContentView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        ball.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏浮标
     */
    public void ondismiss() {
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
    }

    /**
     * 用户确认隐藏浮标
     */
    public void hideByUser() {
        userHidden = true;
        ondismiss();
    }

    /**
     * Detaches the ball only if it still has a parent, then always drops the reference so
     * resumePop builds a new one.
     */
    private void removeBall() {
        if (ball != null && ball.getParent() instanceof ViewGroup) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }
}
