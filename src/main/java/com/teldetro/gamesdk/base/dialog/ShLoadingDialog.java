/*
 * Keeps at most one loading spinner for the whole app in a static field. Showing a new spinner
 * first closes the previous one, and cancelling closes the spinner and forgets it.
 */
package com.teldetro.gamesdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 全局唯一的加载中弹窗（模态，不可取消）
 */
public class ShLoadingDialog {

    private static Dialog sLoadingDialog;

    public static void showDialogForLoading(Activity activity) {
        // Runs before the activity check, so a call with a null or finishing activity still
        // removes any old spinner.
        cancelDialogForLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sLoadingDialog = new Dialog(activity);
        sLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sLoadingDialog.setContentView(new ProgressBar(activity));
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setCanceledOnTouchOutside(false);
        sLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when not showing, so the static field does not keep an old activity's
            // dialog alive.
            sLoadingDialog = null;
        }
    }
}
