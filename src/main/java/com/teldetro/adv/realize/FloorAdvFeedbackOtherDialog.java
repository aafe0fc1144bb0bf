/*
 * Bottom-anchored, full-width dialog for free-text feedback. Submit passes code 0 and the typed
 * text to the listener; the close icon dismisses. A TextWatcher enables Submit, switches its
 * colour between grey and black and shows the current character count. Submit does not dismiss the
 * dialog, so the listener is expected to close it.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

public class FloorAdvFeedbackOtherDialog extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewSubmit;
    private EditText mEditTextContent;
    private TextView mTextViewNumber;
    private ImageView mImageViewClose;

    private IFeedbackResultListener mIFeedbackResultListener;

    @Override
    public void onClick(View view) {
        // mIFeedbackResultListener is used without a null check here, so
        // setIFeedbackResultListener must be called before Submit can be tapped.
        if (view == mTextViewSubmit) {
            mIFeedbackResultListener.onReport(0, mEditTextContent.getText().toString());
        } else if (view == mImageViewClose) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "layout_dialog_floor_adv_feedback_other"), container, false);

        mImageViewClose = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mTextViewSubmit = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_submit"));
        mEditTextContent = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_text"));
        mTextViewNumber = rootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_text_number"));

        mTextViewSubmit.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);

        // Must follow setOnClickListener, because setOnClickListener makes a view clickable again;
        // Submit starts disabled while the text is empty.
        mTextViewSubmit.setClickable(false);
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty string disables Submit; whitespace-only text still enables it.
                if (TextUtils.isEmpty(editable.toString())) {
                    mTextViewSubmit.setClickable(false);
                    mTextViewSubmit.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    mTextViewSubmit.setClickable(true);
                    mTextViewSubmit.setTextColor(Color.parseColor("#010101"));
                }

                // Shows the length in UTF-16 chars. Example: typing "abc" shows "3", and clearing
                // the field shows "0".
                mTextViewNumber.setText("" + editable.toString().length());
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Both orientation branches set the same full width and wrap-content height; setGravity
        // then pins the window to the bottom of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 设置dialog的宽和高
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Replaces any earlier listener; the latest one receives the submitted text.
     */
    public void setIFeedbackResultListener(IFeedbackResultListener listener) {
        this.mIFeedbackResultListener = listener;
    }
}
