/*
 * Runs the whole start-up as a single test that prints each step, with Robolectric building
 * MainActivity and the script's calls made directly on JSBridge.
 */
package com.telrirex;

import static com.telrirex.AppTestSupport.waitFor;

import android.app.AlertDialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/**
 * The README's start: does the host's part only. It starts the server stand-in, builds MainActivity
 * as Android does, accepts the agreement and prints the app's log, then plays the game script's
 * first calls (hideSplash, OpenLogin, LoadResSuccess) so their answers can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Streams every Android log line to the console as it is written, so the app's own log
        // appears between the "==" lines.
        ShadowLog.stream = System.out;
        System.out.println("== server stand-in at " + StandInServer.get().url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== splash showing: " + MainActivity.mSplashDialog.isShowing());
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== agreement shown, accepting");
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // isLoad is set once the accepted agreement has started the app, which takes main-looper
        // tasks, hence the wait.
        waitFor(() -> activity.isLoad);
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("== activity content: " + content.getChildAt(0));
        System.out.println("== game script: hideSplash, OpenLogin, LoadResSuccess");
        JSBridge.hideSplash();
        JSBridge.OpenLogin("");
        // Waits until the engine has been handed the OpenLogin reply.
        waitFor(() -> AppTestSupport.scriptCalls().stream().anyMatch(c -> c.contains("JSBridge.OpenLogin")));
        JSBridge.CallPlatformFunc("{\"key\":\"LoadResSuccess\",\"data\":\"\"}");
        // LoadResSuccess dismisses the loading screen and clears the static field.
        waitFor(() -> MainActivity.mLoadingDialog == null);
        System.out.println("== started");
    }
}
