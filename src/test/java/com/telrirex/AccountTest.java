/*
 * Covers the account flow through JSBridge and NofSDK against StandInServer. This includes login
 * and its reply to the game script, a refused login, logout from the game or the channel, role
 * data sent on entering a server, account removal, and the CallPlatformFunc queries. Script
 * replies are read back as strings through AppTestSupport.scriptCalls, and indexOf both finds a
 * reply and orders two of them.
 */
package com.telrirex;

import static com.telrirex.AppTestSupport.login;
import static com.telrirex.AppTestSupport.scriptCalls;
import static com.telrirex.AppTestSupport.startApp;
import static com.telrirex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.sdk.NofSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** Login, logout, role data, account removal and the script's account queries. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void openLoginIsAnsweredWithTheServersUser() {
        startApp();
        login();
        NofUser user = NofSDK.getInstance().getUser();
        // The served user is looked up by id in the server's users map, so the token must be the
        // one the server issued.
        Map<String, String> served = StandInServer.get().users().get(String.valueOf(user.getUserID()));
        assertEquals(served.get("token"), user.getToken());
        List<String> calls = scriptCalls();
        int button = indexOf(calls, "\"eventKey\":\"UpdateSdkLoginBtn\"");
        int reply = indexOf(calls, "JSBridge.OpenLogin {\"userID\":" + user.getUserID() + ",\"token\":\"" + user.getToken() + "\"}");
        // The login button update must come before the OpenLogin reply; a missing reply gives -1
        // and fails the order check.
        assertTrue(button >= 0 && reply > button);
    }

    @Test
    public void refusedServerLoginLeavesUserLoggedOut() {
        startApp();
        // A login result whose token the server does not accept. The 403 shows only in the NofSDK
        // log, so that log line is awaited.
        NofSDK.getInstance().onLoginResult("{\"name\":\"xiaoqi\",\"openid\":\"xq1\",\"access_token\":\"forged\"}", "");
        waitFor(() -> ShadowLog.getLogsForTag("NofSDK").stream().anyMatch(l -> l.msg.startsWith("login failed: 403")));
        assertNull(NofSDK.getInstance().getUser());
        // No OpenLogin call is sent to the script at all.
        assertEquals(-1, indexOf(scriptCalls(), "OpenLogin"));
    }

    @Test
    public void logoutSendsSdkLogout() {
        startApp();
        login();
        JSBridge.Logout("");
        waitFor(() -> indexOf(scriptCalls(), "\"eventKey\":\"SdkLogout\"") >= 0);
        assertNull(NofSDK.getInstance().getUser());

        // logging out in the channel's personal centre
        login();
        // scriptCalls reads from ShadowLog, so clearing it keeps the first SdkLogout from
        // satisfying the second wait.
        ShadowLog.clear();
        ElvoViaVSDK.getInstance().getOverallCall().onLogout();
        waitFor(() -> indexOf(scriptCalls(), "\"eventKey\":\"SdkLogout\"") >= 0);
        assertNull(NofSDK.getInstance().getUser());
    }

    @Test
    public void enterServerSendsServerIdToChannel() {
        startApp();
        login();
        // Counted first so that role requests made before this call cannot end the wait.
        int before = StandInServer.get().requests("/user/role").size();
        JSBridge.Statistics("{\"ac\":\"enter_server\",\"userID\":\"u9\",\"serverID\":\"s7\",\"serverName\":\"七区\","
                + "\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\",\"moneyNum\":\"0\"}");
        waitFor(() -> StandInServer.get().requests("/user/role").size() > before);
        List<Map<String, String>> roles = StandInServer.get().requests("/user/role");
        String data = roles.get(roles.size() - 1).get("data");
        // The request's data field is JSON and must carry the server id and dataType 3.
        assertTrue(data, data.contains("\"serverID\":\"s7\"") && data.contains("\"dataType\":3"));
    }

    @Test
    public void removeUserDeletesAccountAndLogsOut() throws Exception {
        startApp();
        login();
        String uid = String.valueOf(NofSDK.getInstance().getUser().getUserID());
        JSBridge.CallPlatformFunc("{\"key\":\"RemoveUser\",\"data\":\"\"}");
        waitFor(() -> NofSDK.getInstance().getUser() == null);
        // The user is gone from the server's users map, and HasRemoveUser then replies with code
        // 0.
        assertFalse(StandInServer.get().users().containsKey(uid));
        JSBridge.CallPlatformFunc("{\"key\":\"HasRemoveUser\",\"data\":\"\"}");
        assertTrue(indexOf(scriptCalls(), "{\"code\":0,\"eventKey\":\"HasRemoveUser\"") >= 0);
    }

    @Test
    public void hasUserCenterFollowsLoginAndDeviceIdIsStable() throws Exception {
        startApp();
        JSBridge.CallPlatformFunc("{\"key\":\"HasUserCenter\",\"data\":\"\"}");
        // Before login HasUserCenter replies with code 0, after login with code 1.
        assertTrue(indexOf(scriptCalls(), "{\"code\":0,\"eventKey\":\"HasUserCenter\"") >= 0);
        login();
        JSBridge.CallPlatformFunc("{\"key\":\"HasUserCenter\",\"data\":\"\"}");
        assertTrue(indexOf(scriptCalls(), "{\"code\":1,\"eventKey\":\"HasUserCenter\"") >= 0);
        String id = JSBridge.CallPlatformFunc("{\"key\":\"GetDeviceId\",\"data\":\"\"}");
        assertFalse(id.isEmpty());
        // Two calls must return the same non-empty id.
        assertEquals(id, JSBridge.CallPlatformFunc("{\"key\":\"GetDeviceId\",\"data\":\"\"}"));
    }

    @Test
    public void payOnTheChannelGoesToChannelBilling() {
        startApp();
        login();
        JSBridge.Pay("{\"orderID\":\"cp-1\",\"price\":6,\"productName\":\"60钻石\",\"buyNum\":1}");
        // Ends once the channel SDK logs its payment status line, showing the pay request reached
        // channel billing.
        waitFor(() -> ShadowLog.getLogsForTag("ElvoVia").stream().anyMatch(l -> l.msg.equals("----支付状态----支付失败")));
    }

    private static int indexOf(List<String> calls, String part) {
        // Returns the index of the first call containing part, or -1; later duplicates are
        // ignored.
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }
}
