/*
 * Robolectric tests of AdFunction's reward ads against a local test server. They record listener
 * events, wait for them, and check which server requests were made for an order. One test covers
 * the rewarded path and one covers a refused click with a bad app id.
 */
package com.elvovia.scc.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.p.ElvoViaVAD;
import com.telrirex.AppTestSupport;
import com.telrirex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdFunctionTest {
    /**
     * Thread-safe, so waitFor can read the list while ad callbacks append to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ElvoViaVAD.OnAdListener listener = new ElvoViaVAD.OnAdListener() {
        public void regSucc(String orderId) { events.add("succ " + orderId); }
        public void regfail(String orderId, String msg) { events.add("fail " + orderId); }
        public void regClose() { events.add("close"); }
    };

    /**
     * Collects the server's recorded requests on a path whose cpOrderID matches the order, so the
     * two tests' orders stay apart.
     */
    private static List<Map<String, String>> calls(String path, String order) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : StandInServer.get().requests(path)) {
            if (order.equals(p.get("cpOrderID"))) out.add(p);
        }
        return out;
    }

    @Test
    public void showAdRewardsAndServerGrantsProps() {
        MainActivity activity = AppTestSupport.startApp();
        new AdFunction(activity).ShowAD("ad-1", "u7", "3", listener);
        // Waits for both the close event and the props grant, since neither one arriving alone
        // proves the full reward path.
        AppTestSupport.waitFor(() -> events.contains("close")
                && !calls("/stimulate/giveProps.html", "ad-1").isEmpty());
        // Success must come exactly once and before close.
        assertEquals(Arrays.asList("succ ad-1", "close"), events);
        Map<String, String> click = calls("/stimulate/giveClick.html", "ad-1").get(0);
        assertEquals("u7", click.get("uid"));
        assertEquals("3", click.get("adId"));
    }

    @Test
    public void refusedClickFailsWithoutReward() throws Exception {
        MainActivity activity = AppTestSupport.startApp();
        // Changes the SDK's live Properties in place, so the finally block must restore the app id
        // or later tests run with the bad one.
        Properties params = ElvoViaVSDK.getInstance().getCHSYSParams();
        String appId = params.getProperty("ELVOVIA_APPID");
        params.setProperty("ELVOVIA_APPID", "not-an-app");
        try {
            new AdFunction(activity).ShowAD("ad-2", "u7", "3", listener);
            AppTestSupport.waitFor(() -> !events.isEmpty());
        } finally {
            params.setProperty("ELVOVIA_APPID", appId);
        }
        // A refused click gives only the fail event, with no close, and no props grant for the
        // order.
        assertEquals(Arrays.asList("fail ad-2"), events);
        assertTrue(calls("/stimulate/giveProps.html", "ad-2").isEmpty());
    }
}
