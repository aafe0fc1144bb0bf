/*
 * Exercises the user centre and the dialogs reached from it against StandInServer. This covers the
 * account header, notices and their red dot, pay records by year, the event envelope page,
 * customer service and QR scan login. Each test opens a dialog through JSBridge and waits with
 * AppTestSupport.waitFor until the fragment has a view. It then clicks views and checks toasts,
 * started activities, the requests the server recorded, and the events collected from the
 * EventBus. The test instance registers on the bus in setup and unregisters in teardown, so events
 * holds only what the current test caused.
 */
package com.teldetro.gamesdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.event.EventInt;
import com.teldetro.gamesdk.event.LiveChatEvent;
import com.teldetro.gamesdk.zxing.ZxingManager;
import com.teldetro.sdk.NofSDK;
import com.tanwan.mobile.eventbus.event.EventBus;
import com.telrirex.AppTestSupport;
import com.telrirex.JSBridge;
import com.telrirex.MainActivity;
import com.telrirex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private MainActivity activity;
    /**
     * Bus deliveries in arrival order: an EventInt adds its int value, and a LiveChatEvent adds
     * itself.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = AppTestSupport.startApp();
        AppTestSupport.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the bus would keep holding this test instance after the test ends and keep
        // adding to its list.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventInt e) {
        events.add(e.getValue());
    }

    public void onEvent(LiveChatEvent e) {
        events.add(e);
    }

    @Test
    public void userCentreShowsAccountAndRedDotUntilNoticesRead() throws Exception {
        NofUserCenterDialog uc = openUserCenter();
        assertEquals(NofSDK.getInstance().getUser().getUsername(), text(uc, R.id.tanwan_tv_user_account));
        // The red dot and the scan button depend on server replies that arrive after the dialog
        // shows, so both are awaited together.
        AppTestSupport.waitFor(() -> view(uc, R.id.tanwan_iv_red_dot).getVisibility() == View.VISIBLE
                && view(uc, R.id.tanwan_btn_scan_qr).getVisibility() == View.VISIBLE);

        view(uc, R.id.tanwan_tv_announcement).performClick();
        NofNoticeDialog notices = waitShown(NofNoticeDialog.class);
        ListView list = (ListView) view(notices, R.id.tanwan_lv_list);
        AppTestSupport.waitFor(() -> list.getCount() == 2);
        click(list, 0);
        // Reading a notice is asynchronous; the wait ends once the first row is rebuilt showing
        // its title.
        AppTestSupport.waitFor(() -> itemText(list, 0).equals("停服维护公告"));
        assertTrue(text(notices, R.id.tanwan_tv_notice_content).startsWith("停服维护公告"));
        // With two unread notices, reading one leaves one unread, so the dot stays. After the
        // second it goes, and the server has seen exactly one readNotice request per notice.
        assertEquals(View.VISIBLE, view(uc, R.id.tanwan_iv_red_dot).getVisibility());
        click(list, 1);
        AppTestSupport.waitFor(() -> view(uc, R.id.tanwan_iv_red_dot).getVisibility() == View.GONE);
        assertEquals(2, StandInServer.get().requests("readNotice").size());
    }

    @Test
    public void payRecordYearPopPostsEventIntAndRequeries() throws Exception {
        NofUserCenterDialog uc = openUserCenter();
        view(uc, R.id.tanwan_btn_pay_record).performClick();
        NofPayRecordFrgment records = waitShown(NofPayRecordFrgment.class);
        ListView list = (ListView) view(records, R.id.tanwan_lv_list);
        AppTestSupport.waitFor(() -> list.getCount() == 1);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The button starts on the current year; if that is Y, the popup's row 1 reads Y-1, as
        // asserted below.
        assertEquals(year + "年", text(records, R.id.tanwan_btn_year));

        view(records, R.id.tanwan_btn_year).performClick();
        // The year button shows a PopupWindow rather than a fragment, so it is fetched from the
        // application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof SelectPayRecordPop && pop.isShowing());
        ListView years = pop.getContentView().findViewById(R.id.tanwan_ls_select_payrecord_data);
        assertEquals((year - 1) + "年", ((TextView) years.getAdapter().getView(1, null, years)).getText().toString());
        click(years, 1);

        // Choosing row 1 posts a single EventInt carrying 1, the row's index, and closes the
        // popup.
        assertEquals(List.of(1), events);
        assertFalse(pop.isShowing());
        AppTestSupport.waitFor(() -> text(records, R.id.tanwan_btn_year).equals((year - 1) + "年")
                && list.getCount() == 1 && itemText(list, 0).contains("300元宝"));
        Map<String, String> last = lastRequest("getPayRecord");
        assertEquals(String.valueOf(year - 1), last.get("year"));
        // The requery changes only the year. Calendar.MONTH counts from zero, so the current month
        // is sent as MONTH + 1; for example, 0 becomes "1".
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), last.get("month"));
    }

    @Test
    public void envelopeNeedsRoleDataThenOpensEventPage() throws Exception {
        // a role update without a role: the game has not entered yet
        JSBridge.Statistics("{\"ac\":\"role_level_up\",\"roleID\":\"\",\"roleName\":\"\"}");
        NofUserCenterDialog uc = openUserCenter();
        View envelope = view(uc, R.id.tanwan_iv_envelope);
        assertEquals(View.VISIBLE, envelope.getVisibility());
        envelope.performClick();
        // With an empty roleID the click only toasts and starts no activity.
        assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        JSBridge.Statistics("{\"ac\":\"enter_server\",\"roleID\":\"r7\",\"roleName\":\"勇者\",\"roleLevel\":\"3\","
                + "\"serverID\":\"s2\",\"serverName\":\"二区\"}");
        // Runs the tasks the Statistics call posted, so the role data is stored before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        envelope.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NofCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(StandInServer.get().url() + "/uc/event?token=" + NofSDK.getInstance().getUser().getToken() + "&"));
        // The role name appears percent-encoded as UTF-8, and the user id is appended as well.
        assertTrue(url, url.contains("&role_id=r7") && url.contains("&role_name=%E5%8B%87%E8%80%85")
                && url.contains("&server_id=s2") && url.contains("&userid=" + NofSDK.getInstance().getUser().getUserID()));
    }

    @Test
    public void customerServiceShowsContactsAndOpensChat() throws Exception {
        JSBridge.CallPlatformFunc("{\"key\":\"CustomerService\",\"data\":\"\"}");
        NofContactCustomerServicesDialog cs = waitShown(NofContactCustomerServicesDialog.class);
        // The phone line comes from the server, so it is awaited.
        AppTestSupport.waitFor(() -> text(cs, R.id.tanwan_tv_kf_phone).equals("客服电话：400-000-1234"));

        view(cs, R.id.tanwan_btn_live_chat).performClick();
        // The live-chat click both posts a LiveChatEvent and opens the web page for the user's id.
        assertTrue(events.get(0) instanceof LiveChatEvent);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NofCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(StandInServer.get().url() + "/uc/kf?uid=" + NofSDK.getInstance().getUser().getUserID(), intent.getStringExtra("url"));
    }

    @Test
    public void scanLoginStartsScannerThenConfirmsCodeOnce() throws Exception {
        NofUserCenterDialog uc = openUserCenter();
        AppTestSupport.waitFor(() -> view(uc, R.id.tanwan_btn_scan_qr).getVisibility() == View.VISIBLE);
        view(uc, R.id.tanwan_btn_scan_qr).performClick();
        // The scan button starts an activity for result with the ZXing SCAN action; the scan
        // itself is simulated by calling onScanResult directly.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ZxingManager.getInstance().onScanResult("pc-login-42");
        // A confirmed code closes the user centre. The qrLogin request carries the scanned code,
        // with the user's token as phpsessid.
        AppTestSupport.waitFor(() -> shown(NofUserCenterDialog.class) == null);
        Map<String, String> confirm = lastRequest("qrLogin");
        assertEquals("pc-login-42", confirm.get("code"));
        assertEquals(NofSDK.getInstance().getUser().getToken(), confirm.get("phpsessid"));

        ZxingManager.getInstance().onScanResult("pc-login-42");
        // Sending the same code again is refused by the server, and only a toast follows.
        AppTestSupport.waitFor(() -> "二维码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    private NofUserCenterDialog openUserCenter() throws Exception {
        JSBridge.CallPlatformFunc("{\"key\":\"OpenUserCenter\",\"data\":\"\"}");
        return waitShown(NofUserCenterDialog.class);
    }

    private <T extends Fragment> T waitShown(Class<T> cls) {
        AppTestSupport.waitFor(() -> shown(cls) != null);
        // Returns the fragment found after the wait; waitFor throws if none had a view within five
        // seconds.
        return shown(cls);
    }

    private <T extends Fragment> T shown(Class<T> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Requiring a view skips fragments that are added but not yet created, so view() calls
            // on the result never meet a null view.
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static View view(DialogFragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(DialogFragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    private static void click(ListView list, int i) {
        // A fresh row view is built from the adapter for the click, and the position is also
        // passed as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static String itemText(ListView list, int i) {
        // Builds a new row view on each call, so it reflects the adapter's current data; the row
        // must be a TextView.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    private static Map<String, String> lastRequest(String key) {
        List<Map<String, String>> r = StandInServer.get().requests(key);
        // Returns the last recorded request for the key; an empty list throws.
        return r.get(r.size() - 1);
    }
}
