/*
 * Full-screen splash dialog with the telrirex_splash layout, shown and dismissed directly.
 */
package com.telrirex;

import android.app.Dialog;

/**
 * Full-screen splash, shown from onCreate until the game script calls hideSplash.
 */
public class SplashDialog extends Dialog {
    public SplashDialog(MainActivity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.telrirex_splash);
        // Not cancelable, so only dismissSplash closes it.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Unlike LoadingDialog, this dismisses on the calling thread.
        dismiss();
    }
}
