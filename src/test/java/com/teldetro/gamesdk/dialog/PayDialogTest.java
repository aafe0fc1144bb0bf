/*
 * Drives the in-SDK pay dialog end to end. Setup starts the app, logs in, installs the pay app's
 * package and calls JSBridge.Pay. It then waits until a NofPayDialog has a view and keeps that
 * dialog and its order id in fields that every test reads. Tests click the dialog's views and feed
 * the pay app's result back through MainActivity.onActivityResult. Each outcome is checked in
 * three places together: the order's row in the app's nof_order.db, the "nof" log messages, and
 * the requests StandInServer recorded.
 */
package com.teldetro.gamesdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.IsFastClickUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.telrirex.AppTestSupport;
import com.telrirex.JSBridge;
import com.telrirex.MainActivity;
import com.telrirex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import standin.server.PayRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private MainActivity activity;
    /**
     * Captured once in setup; view() and text() always look up children of this instance.
     */
    private NofPayDialog dialog;
    /**
     * The order id the dialog was opened with, read back from the dialog because the Pay JSON
     * carries none. savedOrder(), deleteSavedOrder() and the queryOrder check all key on it.
     */
    private String orderId;

    @Before
    public void openPayDialog() {
        activity = AppTestSupport.startApp();
        AppTestSupport.login();
        NofBaseInfo.gChannelId = "1";
        // the pay app is there, so a pay choice launches it rather than the QR flow
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        IsFastClickUtils.setFastClickTrue("AliPayTag");

        JSBridge.Pay("{\"productId\":\"p60\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"price\":6,"
                + "\"buyNum\":1,\"coinNum\":60,\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
                + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"vip\":\"0\"}");
        // Both checks are needed: the fragment is attached before its view is created, and view()
        // would throw on a null view.
        AppTestSupport.waitFor(() -> payDialog() != null && payDialog().getView() != null);
        dialog = payDialog();
        // Read from the dialog's own arguments under the "TWPayParams" key, so the tests follow
        // the id the dialog actually holds.
        orderId = ((NofPayParams) dialog.getArguments().getSerializable("TWPayParams")).getOrderID();
    }

    @After
    public void closeLoader() {
        // Runs after every test, passed or failed, so a loading dialog left open by a pay step is
        // cancelled.
        LoadingDialog.cancelDialogForLoading();
    }

    @Test
    public void payOpensOwnDialogWithOrderTextsAndNotice() {
        assertEquals("购买60钻石", text(R.id.tanwan_tv_service_name));
        assertEquals("6元", text(R.id.tanwan_tv_price));
        assertEquals("60钻石", text(R.id.tanwan_tv_game_hint));
        assertEquals(View.VISIBLE, view(R.id.tanwan_ll_pay).getVisibility());

        // The notice is filled in later than the order texts, so it is awaited rather than
        // asserted directly.
        AppTestSupport.waitFor(() -> view(R.id.tanwan_ll_notify).getVisibility() == View.VISIBLE);
        assertFalse(text(R.id.tanwan_tv_notify).isEmpty());
    }

    @Test
    public void payChoiceSavesOrder() {
        view(R.id.tanwan_ll_zfbpay).performClick();
        // The click alone stores the order, with the chosen channel inside the pay_params JSON.
        assertTrue(savedOrder().contains("\"paymentChannel\":\"zfb\""));
    }

    @Test
    public void successResultDeletesOrderAndReports10() throws Exception {
        view(R.id.tanwan_ll_zfbpay).performClick();
        assertNotNull(savedOrder());
        payAppResult("success");
        // The row is checked right after the result call with no wait, so the deletion happens
        // within the result handling itself.
        assertNull(savedOrder());
        assertTrue(logged("pay success"));
        AppTestSupport.waitFor(() -> payDialog() == null);
    }

    @Test
    public void failResultQueriesUnpaidOrderAndReports11() throws Exception {
        view(R.id.tanwan_ll_zfbpay).performClick();
        payAppResult("fail");
        // A "fail" result is not final: the order is first checked with the server, so the log is
        // awaited. The last queryOrder request must carry this order id, and because the order is
        // unpaid the row stays.
        AppTestSupport.waitFor(() -> logged("pay fail"));
        assertEquals(orderId, last(StandInServer.get().requests("queryOrder")));
        assertFalse(logged("pay success"));
        assertNotNull(savedOrder());
    }

    @Test
    public void failResultWithPaidOrderEndsIn10() throws Exception {
        view(R.id.tanwan_ll_zfbpay).performClick();
        // Marking the order paid on the server before the result arrives turns the same "fail"
        // code into the success path. The row is deleted and no "pay fail" is logged.
        PayRoutes.markPaid(orderId);
        payAppResult("fail");
        AppTestSupport.waitFor(() -> logged("pay success"));
        assertNull(savedOrder());
        assertFalse(logged("pay fail"));
    }

    @Test
    public void closeReports33() {
        view(R.id.tanwan_iv_close_dia).performClick();
        assertTrue(logged("pay cancel"));
        AppTestSupport.waitFor(() -> payDialog() == null);
    }

    @Test
    public void resultWithoutExtrasReports33() throws Exception {
        view(R.id.tanwan_ll_zfbpay).performClick();
        // A null code builds an Intent without a resultCode extra, which is handled like a close.
        payAppResult(null);
        assertTrue(logged("pay cancel"));
        AppTestSupport.waitFor(() -> payDialog() == null);
    }

    @Test
    public void repeatedPayClickIsRefused() {
        view(R.id.tanwan_ll_zfbpay).performClick();
        // Trace: the first click saves the row and the row is then removed by hand. A second click
        // that was accepted would save the row again, so a null row means the second click stored
        // nothing.
        deleteSavedOrder();
        view(R.id.tanwan_ll_zfbpay).performClick();
        assertNull(savedOrder());
    }

    private NofPayDialog payDialog() {
        // Scans every attached fragment on each call. It therefore returns null both before the
        // dialog is added and after it is removed, which the waits rely on.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof NofPayDialog) return (NofPayDialog) f;
        }
        return null;
    }

    private View view(int id) {
        return dialog.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // the pay app's result, as Android hands it to the activity
    private void payAppResult(String code) throws Exception {
        // Reflection is used because onActivityResult is protected on Activity; request code 1 and
        // RESULT_OK are passed as the activity would receive them.
        Method m = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(activity, 1, Activity.RESULT_OK, code == null ? new Intent() : new Intent().putExtra("resultCode", code));
    }

    private static boolean logged(String msg) {
        // Compares whole messages under the "nof" tag only, so a longer message that contains the
        // text does not count.
        return ShadowLog.getLogsForTag("nof").stream().anyMatch(l -> msg.equals(l.msg));
    }

    private static String last(java.util.List<java.util.Map<String, String>> requests) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the test when no request
        // was made.
        return requests.get(requests.size() - 1).get("orderID");
    }

    private SQLiteDatabase orderDb() {
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE without CREATE_IF_NECESSARY, so opening throws
        // if the app has not yet created the database file.
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("nof_order.db").getPath(), null, 0);
    }

    private String savedOrder() {
        // The cursor and the database are both closed on return; null means there is no row for
        // this order.
        try (SQLiteDatabase db = orderDb();
             Cursor c = db.rawQuery("SELECT pay_params FROM nof_order WHERE order_id = ?", new String[]{orderId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void deleteSavedOrder() {
        try (SQLiteDatabase db = orderDb()) {
            db.delete("nof_order", "order_id = ?", new String[]{orderId});
        }
    }
}
