/*
 * Dialog listing feedback options. A tap passes a fixed code to the listener, or calls
 * onReportOther for the last option, then closes the dialog. Layout and view ids are resolved from
 * names at runtime through ShUtils.addRInfo. onStart sizes the window to 80% of the screen's
 * shorter side. Set the listener with setFeedbackResultListener before the user can tap.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

public class FloorAdvFeedbackDialog extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewNotClose;
    private TextView mTextViewNotShow;
    private TextView mTextViewNotInterested;
    private TextView mTextViewReport1;
    private TextView mTextViewReport2;
    private TextView mTextViewReport3;
    private TextView mTextViewReport4;
    private TextView mTextViewReportOther;

    private IFeedbackResultListener iFeedbackResultListener;

    @Override
    public void onClick(View view) {
        // With no listener the method returns before dismiss(), so the tap has no effect and the
        // dialog stays open.
        if (iFeedbackResultListener == null) {
            return;
        }
        // Matches the tapped view by identity. Codes: not closable 1, content not shown 2, not
        // interested 3, report items 1 to 4 give 4 to 7, always with an empty text.
        if (view == mTextViewNotClose) {
            iFeedbackResultListener.onReport(1, "");
        } else if (view == mTextViewNotShow) {
            iFeedbackResultListener.onReport(2, "");
        } else if (view == mTextViewNotInterested) {
            iFeedbackResultListener.onReport(3, "");
        } else if (view == mTextViewReport1) {
            iFeedbackResultListener.onReport(4, "");
        } else if (view == mTextViewReport2) {
            iFeedbackResultListener.onReport(5, "");
        } else if (view == mTextViewReport3) {
            iFeedbackResultListener.onReport(6, "");
        } else if (view == mTextViewReport4) {
            iFeedbackResultListener.onReport(7, "");
        } else if (view == mTextViewReportOther) {
            // The "other" option sends no code; the listener decides what follows, such as opening
            // a free-text dialog.
            iFeedbackResultListener.onReportOther();
        }

        // Reached for any tap once a listener exists, whether or not a view matched.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ShUtils.addRInfo supplies the integer resource id from a type ("layout" or "id") and a
        // name, so the names must exist in the host app's resources.
        View rootView = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "layout_dialog_floor_adv_feedback"), container, false);

        mTextViewNotClose = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_no_close"));
        mTextViewNotShow = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content_no_show"));
        mTextViewNotInterested = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_not_interested"));
        mTextViewReport1 = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_1"));
        mTextViewReport2 = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_2"));
        mTextViewReport3 = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_3"));
        mTextViewReport4 = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_4"));
        mTextViewReportOther = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_order"));

        // The findViewById results are not null-checked, so every id named above must be in the
        // layout.
        mTextViewNotClose.setOnClickListener(this);
        mTextViewNotShow.setOnClickListener(this);
        mTextViewNotInterested.setOnClickListener(this);
        mTextViewReport1.setOnClickListener(this);
        mTextViewReport2.setOnClickListener(this);
        mTextViewReport3.setOnClickListener(this);
        mTextViewReport4.setOnClickListener(this);
        mTextViewReportOther.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read in onStart because the dialog window exists by then; setting its layout earlier
        // would have no window to act on.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // 设置dialog的宽和高
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (0.8 * displayMetrics.heightPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (0.8 * displayMetrics.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setFeedbackResultListener(IFeedbackResultListener listener) {
        this.iFeedbackResultListener = listener;
    }

}
