/*
 * Keeps at most one loading dialog in a static field: each show cancels the previous dialog, then
 * builds a spinner and message row in code and shows it.
 */
package com.teldetro.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SDK 的加载框：同一时间只有一个，新的替换旧的。
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // The old dialog is already cancelled by this point, so a null or finishing activity
        // leaves no dialog at all and returns null.
        if (context == null || context.isFinishing()) return null;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setTextColor(0xff333333);
        tvMsg.setPadding(30, 0, 0, 0);
        layout.addView(tvMsg);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog; when cancelable is true, only the back key
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
        return dialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
