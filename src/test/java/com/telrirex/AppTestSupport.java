/*
 * Shared helpers for every test. startApp and login bring the app to a known state, and waitFor is
 * how tests advance the main looper and wait on other threads. scriptCalls reads back, from the
 * log, what the game engine was given.
 */
package com.telrirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.teldetro.sdk.NofSDK;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the app as Android and the game script would, against the server stand-in. */
public class AppTestSupport {
    public static MainActivity startApp() {
        // Called before the activity is built, so the server exists when the app makes its first
        // requests.
        StandInServer.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickAgreement(AlertDialog.BUTTON_POSITIVE);
        // JSBridge.mMainActivity points at the activity only after the agreement is accepted, so
        // this wait marks a started app.
        waitFor(() -> JSBridge.mMainActivity == activity);
        return activity;
    }

    public static void clickAgreement(int button) {
        // Acts on the newest alert dialog, so it must be called while the agreement is the latest
        // one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    public static void login() {
        JSBridge.OpenLogin("");
        // Waits for both the SDK user and the script's OpenLogin reply, which arrive separately.
        waitFor(() -> NofSDK.getInstance().getUser() != null && scriptCalls().stream().anyMatch(c -> c.contains("OpenLogin")));
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs tasks that background threads posted, such as HTTP replies, before
            // the condition is checked. The 10 ms sleep below gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the engine stand-in was given: script text run and replies to script calls. */
    public static List<String> scriptCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only these two tags are kept, and ShadowLog.clear() empties this list too.
            if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }
}
