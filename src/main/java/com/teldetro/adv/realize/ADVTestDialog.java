/*
 * A rewarded video built entirely in code: a white vertical panel holding a title and two buttons.
 * The host sets an OnArrivedListener before showing the dialog. The first button reports the
 * reward and then dismisses. Every dismissal, whether from a button, back or an outside tap, ends
 * in onDismiss, which reports the close.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 测试用激励视频：点“观看完成”得到奖励并关闭，任何方式关闭都回调 onClose
 */
public class ADVTestDialog extends DialogFragment {

    /**
     * Cleared on the first dismissal, so each listener hears onClose at most once.
     */
    private OnArrivedListener mOnArrivedListener;

    public void setOnArrivedListener(OnArrivedListener listener) {
        mOnArrivedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // setPadding takes raw pixels, so the margin shrinks visually on denser screens.
        root.setPadding(48, 48, 48, 48);

        TextView title = new TextView(getActivity());
        title.setText("测试激励视频");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        Button watched = new Button(getActivity());
        watched.setText("观看完成");
        watched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnArrivedListener != null) {
                    mOnArrivedListener.onArrived();
                }
                // Dismissing here leads into onDismiss, so a completed watch yields onArrived
                // followed by onClose.
                dismiss();
            }
        });
        root.addView(watched);

        Button close = new Button(getActivity());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnArrivedListener != null) {
            // The listener is copied out and the field cleared before the call, so a later
            // dismissal finds null and reports nothing more.
            OnArrivedListener listener = mOnArrivedListener;
            mOnArrivedListener = null;
            listener.onClose();
        }
    }

    /**
     * onArrived fires only from the watch-completed button, while onClose follows the first
     * dismissal of any kind.
     */
    public interface OnArrivedListener {

        void onArrived();

        void onClose();
    }
}
