/*
 * Full-screen, non-cancelable loading dialog with the telrirex_loading layout; it is shown
 * directly and dismissed through JSBridge's handler.
 */
package com.telrirex;

import android.app.Dialog;

/**
 * The loading screen between hideSplash and the script's LoadResSuccess.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(MainActivity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.telrirex_loading);
        // Not cancelable, so back or an outside tap cannot close it; only dismissLoading does.
        setCancelable(false);
    }

    public void showLoading() {
        // Dialog.show must run on the main thread.
        show();
    }

    /** May be called on the script's thread: the dismiss runs on the main thread. */
    public void dismissLoading() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
