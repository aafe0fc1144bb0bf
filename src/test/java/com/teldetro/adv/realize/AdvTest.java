/*
 * Robolectric tests of the reward video ads. They cover the test dialog path through NofAdvApi,
 * and the floor-site path through a minimal FloorAdvRealize subclass. Floor videos are downloaded
 * and checked by size before use, and server events and feedback are checked through AdRoutes. The
 * main looper is idled by hand, and background work is awaited with AppTestSupport.waitFor.
 */
package com.teldetro.adv.realize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.adv.NofAdvApi;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.telrirex.AppTestSupport;
import com.telrirex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.AdRoutes;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {

    /** A realization as an ad channel would write it: the show call plays the floor video. */
    static class Realize extends FloorAdvRealize {
        /**
         * Task ids passed to requestNextAdv, which record here instead of fetching.
         */
        final List<String> next = new ArrayList<>();

        @Override
        public void onMainActivityInit(Activity activity) {
        }

        @Override
        public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener l) {
            // The overload without a task id shows with an empty one.
            showRewardVideoAdv(activity, "", l);
        }

        @Override
        public void showRewardVideoAdv(Activity activity, String taskId, OnShowRewardVideoAdvListener l) {
            // Sets the fields the base class uses to report start, reward and close to the right
            // listener and task.
            mShowRewardVideoAdvListener = l;
            mTaskId = taskId;
            showFloorSiteAdv();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        void requestNextAdv(String taskId) {
            next.add(taskId);
        }
    }

    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as a string, so the order of calls can be asserted in one comparison.
     */
    private final OnShowRewardVideoAdvListener listener = new OnShowRewardVideoAdvListener() {
        public void onStart() {
            calls.add("start");
        }

        public void onArrived(Reward r) {
            calls.add("arrived " + r.getTaskId() + " " + r.isSuccess());
        }

        public void onClose() {
            calls.add("close");
        }
    };

    private static AdConfig.Data.Site site(String hash, int size) {
        // Single quotes are replaced by double quotes before parsing. The hash serves as site id,
        // video hash and file name, so site("vc", 3000) expects vc.mp4 at 3000 bytes.
        return JsonUtils.fromJson("{'ad_appid':'a1','ad_type':'3','site_id':'" + hash + "','video_type':'reward','attr':{"
                + "'video_hash':'" + hash + "','video_size':" + size + ",'video_url':'https://cdn.example/files/" + hash + ".mp4',"
                + "'card_title':'标题','card_describe':'描述','card_button_name':'下载','sub_icon_url':'',"
                + "'click_url':'https://click.example/v2022/ad_click?ts=__TS__','monitor_type':'0','check_url':'https://land.example/'}}".replace('\'', '"'),
                AdConfig.Data.Site.class);
    }

    private static boolean reported(String siteId, String code, String result) {
        // True if any event reported to AdRoutes has this site id, code and result.
        return AdRoutes.events().stream().anyMatch(e -> siteId.equals(e.get("video_site_id"))
                && code.equals(e.get("code")) && result.equals(e.get("result")));
    }

    private static void idle() {
        // Runs the tasks queued on Robolectric's main looper, such as fragment transactions and
        // posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Depth-first search: returns the first TextView with exactly this text, or null when none
        // is found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void testRewardArrivesWithTaskIdThenCloses() {
        MainActivity act = AppTestSupport.startApp();
        NofAdvApi.getInstance().showRewardVideoAdv(act, "task-1", listener);
        idle();
        // The dialog is looked up by tag after idle, because its fragment transaction is queued.
        ADVTestDialog dialog = (ADVTestDialog) act.getFragmentManager().findFragmentByTag("ADVTestDialog");
        assertEquals(List.of("start"), calls);
        // Tapping the watch-done button gives the reward with the task id, then close, and removes
        // the dialog.
        find(dialog.getView(), "观看完成").performClick();
        idle();
        assertEquals(List.of("start", "arrived task-1 true", "close"), calls);
        assertNull(act.getFragmentManager().findFragmentByTag("ADVTestDialog"));
    }

    @Test
    public void testBusyDialogAndLateInitToasts() {
        MainActivity act = AppTestSupport.startApp();
        NofAdvApi.getInstance().showRewardVideoAdv(act, listener);
        idle();
        // A second show while the dialog is open is refused with a toast and no listener call.
        NofAdvApi.getInstance().showRewardVideoAdv(act, "task-2", listener);
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("start"), calls);
        // closing without watching gives no reward
        find(act.getFragmentManager().findFragmentByTag("ADVTestDialog").getView(), "关闭").performClick();
        idle();
        assertEquals(List.of("start", "close"), calls);
        // an init after MainActivity.init leaves the new realization without its main activity
        NofAdvApi.getInstance().init(act.getApplication());
        NofAdvApi.getInstance().showRewardVideoAdv(act, "task-3", listener);
        assertEquals("[TwAdv] 主Activity没调用初始化", ShadowToast.getTextOfLatestToast());
        // Still two calls: the late init's show gives a toast but no start.
        assertEquals(2, calls.size());
    }

    @Test
    public void testFloorVideoCachedReusedAndWrongSizeDownloadedAgain() throws Exception {
        MainActivity act = AppTestSupport.startApp();
        Realize r = new Realize();
        // Uses its own realization, so the floor video is handled without NofAdvApi's dialog.
        r.init(act.getApplication());
        AdRoutes.putFile("vc.mp4", new byte[3000]);
        r.setFloorSite(site("vc", 3000));
        AppTestSupport.waitFor(() -> !TextUtils.isEmpty(r.mFloorSiteLocationPath));
        File video = new File(r.mFloorSiteLocationPath);
        // The cache lives in gamevendor/adVideo beside the files dir and is named by the video
        // hash.
        assertEquals(act.getFilesDir().getParent() + "/gamevendor/adVideo/vc.mp4", video.getPath());
        assertEquals(3000, video.length());
        AppTestSupport.waitFor(() -> reported("vc", "10010", "1"));

        // The old timestamp shows whether setting the same site again touches the file.
        video.setLastModified(1000);
        r.setFloorSite(site("vc", 3000));
        assertEquals(video.getPath(), r.mFloorSiteLocationPath);
        // A cached file of the right size is reused at the same path, and its modified time is
        // refreshed.
        assertTrue(video.lastModified() > 1000);

        // Cutting the file to 10 bytes breaks the size check against video_size 3000.
        Files.write(video.toPath(), new byte[10]);
        r.setFloorSite(site("vc", 3000));
        // A size mismatch clears the path at once, so no show can use the bad file while it
        // downloads again.
        assertEquals("", r.mFloorSiteLocationPath);
        AppTestSupport.waitFor(() -> !TextUtils.isEmpty(r.mFloorSiteLocationPath));
        assertEquals(3000, video.length());
        // The download leaves no .tmp file beside the video.
        assertFalse(new File(video.getPath() + ".tmp").exists());
    }

    @Test
    public void testFloorAdShownWhenReadyCountsDownAndCloses() {
        MainActivity act = AppTestSupport.startApp();
        Realize r = new Realize();
        r.init(act.getApplication());
        r.setFloorAd(new AdConfig.Data.Ad());
        r.setFloorSite(site("vs", 2000));
        // No file is served yet, so the download reports code 10010 with result 0.
        AppTestSupport.waitFor(() -> reported("vs", "10010", "0"));
        r.showRewardVideoAdv(act, "task-4", listener);
        // Without a local file the show gives a loading toast, reports 10004 with result 0, and
        // calls no listener method.
        assertEquals("广告加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> reported("vs", "10004", "0"));

        AdRoutes.putFile("vs.mp4", new byte[2000]);
        r.setFloorSite(site("vs", 2000));
        AppTestSupport.waitFor(() -> !TextUtils.isEmpty(r.mFloorSiteLocationPath));
        r.showRewardVideoAdv(act, "task-4", listener);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(FloorAdvShowVideoActivity.class.getName(), started.getComponent().getClassName());
        // The show activity gets the local cached path, not the remote URL.
        assertEquals(r.mFloorSiteLocationPath, started.getStringExtra("video_url"));

        // Gives the cached file a 3000 ms duration with no preparation delay, so playback can
        // start once the surface is available.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(r.mFloorSiteLocationPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        FloorAdvShowVideoActivity show = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, started).setup().get();
        TextureView texture = show.findViewById(id(show, "tanwan_texture_view"));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        TextView countdown = show.findViewById(id(show, "tanwan_tv_countdown"));
        AppTestSupport.waitFor(() -> countdown.getText().toString().endsWith("s"));
        assertEquals(List.of("start"), calls);
        // A tap during the countdown does not close the video.
        countdown.performClick();
        assertFalse(show.isFinishing());

        // Four seconds passes the 3000 ms video, so the countdown turns into the close label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("关闭", countdown.getText().toString());
        countdown.performClick();
        assertTrue(show.isFinishing());
        assertEquals(List.of("start", "arrived task-4 true", "close"), calls);
        // One follow-up request is made after the close, with an empty task id although the show
        // used task-4.
        assertEquals(List.of(""), r.next);
        AppTestSupport.waitFor(() -> reported("vs", "10008", "1") && reported("vs", "10016", "1") && reported("vs", "10005", "1"));
    }

    @Test
    public void testFeedbackClosedOrSentOnceThenRefused() {
        MainActivity act = AppTestSupport.startApp();
        Realize r = new Realize();
        r.init(act.getApplication());
        r.setFloorSite(site("vf", 100));
        // The activity is started directly with the site attributes and an ad life id, without a
        // show call.
        Intent intent = new Intent(act, FloorAdvShowVideoActivity.class).putExtra("site_attr", site("vf", 100)).putExtra("ad_life_id", "life-1");
        FloorAdvShowVideoActivity show = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, intent).setup().get();
        View feedback = show.findViewById(id(show, "tanwan_tv_feedback"));
        feedback.performClick();
        idle();
        show.getFragmentManager().findFragmentByTag("FloorAdvFeedbackDialog").getView()
                .findViewById(id(show, "tanwan_tv_report_order")).performClick();
        idle();
        show.getFragmentManager().findFragmentByTag("FloorAdvFeedbackOtherDialog").getView()
                .findViewById(id(show, "tanwan_iv_close")).performClick();
        idle();
        assertNull(show.getFragmentManager().findFragmentByTag("FloorAdvFeedbackOtherDialog"));

        feedback.performClick();
        idle();
        View dialog = show.getFragmentManager().findFragmentByTag("FloorAdvFeedbackDialog").getView();
        dialog.findViewById(id(show, "tanwan_tv_not_interested")).performClick();
        AppTestSupport.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // Not interested is sent as feedback_type "3" with the site id and the ad life id from the
        // intent.
        assertTrue(AdRoutes.feedbacks().stream().anyMatch(f -> "vf".equals(f.get("video_site_id"))
                && "3".equals(f.get("feedback_type")) && "life-1".equals(f.get("ad_life_id"))));

        feedback.performClick();
        idle();
        // After one feedback has been sent, a tap only toasts the already-submitted notice and
        // opens no dialog.
        assertEquals("你已成功提交反馈，请勿重复提交噢！", ShadowToast.getTextOfLatestToast());
        assertNull(show.getFragmentManager().findFragmentByTag("FloorAdvFeedbackDialog"));
    }

    private static int id(Activity a, String name) {
        // Looks up a view id by resource name; getIdentifier returns 0 for an unknown name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
