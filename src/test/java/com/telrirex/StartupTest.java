/*
 * Starts MainActivity under Robolectric and checks what follows. The agreement decides whether the
 * SDK and engine start, a channel init failure shows a restart dialog, and the back key shows an
 * exit dialog. The splash and loading screens follow hideSplash and LoadResSuccess, lifecycle
 * calls reach the channel SDK and the engine, and the network check follows config and
 * connectivity. Results are read from views, dialogs, static MainActivity fields and log tags.
 */
package com.telrirex;

import static com.telrirex.AppTestSupport.startApp;
import static com.telrirex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import layaair.game.config.config;

/** Start-up, lifecycle relays, the exit dialog, the loading screens and the network check. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void acceptedAgreementStartsSdkAndEngineView() {
        MainActivity activity = startApp();
        assertTrue(activity.isLoad);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view is a TextView whose text names the game script URL.
        assertEquals("game: https://res.cdn.example/game_res/index.js", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void refusedAgreementStartsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.clickAgreement(AlertDialog.BUTTON_NEGATIVE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Refusing finishes the activity and starts neither the engine nor the channel SDK, whose
        // "init ok" log never appears; JSBridge is not pointed at this activity.
        assertTrue(activity.isFinishing());
        assertFalse(activity.isLoad);
        assertNotSame(activity, JSBridge.mMainActivity);
        assertTrue(ShadowLog.getLogsForTag("ElvoVia").stream().noneMatch(l -> l.msg.contains("init ok")));
    }

    @Test
    public void channelInitFailureShowsRestartDialog() {
        startApp();
        // Removing ELVOVIA_APPID from the channel params makes the second activity's channel init
        // fail. That shows the dialog titled below, and isLoad stays false.
        ElvoViaVSDK.getInstance().getCHSYSParams().remove("ELVOVIA_APPID");
        try {
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestSupport.clickAgreement(AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> "初始化失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            assertFalse(second.isLoad);
        } finally {
            // Restored in finally so the channel singleton's params are whole again even when an
            // assertion fails.
            ElvoViaVSDK.getInstance().getCHSYSParams().setProperty("ELVOVIA_APPID", "20001");
        }
    }

    @Test
    public void backKeyOpensExitDialogAndContinueKeepsGame() {
        MainActivity activity = startApp();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "确定退出游戏？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the continue choice: the dialog closes and the activity keeps
        // running.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hideSplashShowsLoadingUntilLoadResSuccess() throws Exception {
        startApp();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        JSBridge.hideSplash();
        waitFor(() -> MainActivity.mLoadingDialog != null && MainActivity.mLoadingDialog.isShowing());
        assertFalse(MainActivity.mSplashDialog.isShowing());
        LoadingDialog loading = MainActivity.mLoadingDialog;
        JSBridge.CallPlatformFunc("{\"key\":\"LoadResSuccess\",\"data\":\"\"}");
        // Sent twice; the second call must not fail once the dialog is already gone.
        JSBridge.CallPlatformFunc("{\"key\":\"LoadResSuccess\",\"data\":\"\"}");
        waitFor(() -> !loading.isShowing());
        assertNull(MainActivity.mLoadingDialog);

        // LoadResSuccess right after hideSplash, before the main thread has shown the dialog
        JSBridge.hideSplash();
        JSBridge.CallPlatformFunc("{\"key\":\"LoadResSuccess\",\"data\":\"\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(MainActivity.mLoadingDialog);
    }

    @Test
    public void activityPauseReachesChannelSdk() {
        MainActivity activity = startApp();
        // Cleared so that only logs from this onPause call are checked.
        ShadowLog.clear();
        activity.onPause();
        assertTrue(ShadowLog.getLogsForTag("ElvoVia").stream().anyMatch(l -> l.msg.equals("onPause")));
        // A single onPause is relayed to both the channel SDK and the engine.
        assertTrue(ShadowLog.getLogsForTag("GameEngine").stream().anyMatch(l -> l.msg.equals("onPause")));
    }

    @Test
    public void networkCheckFollowsConfigAndConnectivity() {
        MainActivity activity = startApp();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        config.GetInstance().m_bCheckNetwork = false;
        // With m_bCheckNetwork false the check passes even with no active network; with it true,
        // the same state fails.
        assertTrue(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = true;
        assertFalse(activity.isOpenNetwork(activity));
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        assertEquals("是否对网络进行设置?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The network dialog must also be the newest dialog of any kind.
        assertSame(ShadowDialog.getLatestDialog(), ShadowAlertDialog.getLatestAlertDialog());
    }
}
