// Stand-in for the channel's ad server (giveClick / giveProps), outside code; routes of StandInServer.
// It knows the one app registered with the channel (app id 20001, as assets/elvovia.properties names it).
package standin.server;

import com.google.gson.Gson;
import standin.server.StandInServer.Reply;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelAdRoutes {
    static final Set<String> APP_IDS = Collections.synchronizedSet(new HashSet<>());
    // cpOrderID -> extensionId issued by giveClick
    static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();
    static final Set<String> GRANTED = Collections.synchronizedSet(new HashSet<>());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    static void register(StandInServer s) {
        APP_IDS.add("20001");

        s.route("/stimulate/giveClick.html", (params, path) -> {
            String order = params.get("cpOrderID");
            if (!APP_IDS.contains(params.get("appID"))) return answer("0", "unknown appID", null);
            if (order == null || order.isEmpty()) return answer("0", "missing cpOrderID", null);
            // A repeated giveClick for one cpOrderID returns the same extensionId. The first order
            // gets 1001, because incrementAndGet runs before the value is used.
            Integer id = CLICKS.computeIfAbsent(order, k -> NEXT_ID.incrementAndGet());
            return answer("1", "ok", Collections.singletonMap("extensionId", id));
        });
        s.route("/stimulate/giveProps.html", (params, path) -> {
            String order = params.get("cpOrderID");
            // giveProps needs only an earlier giveClick for the order and does not check appID.
            // Granting the same order twice changes nothing.
            if (order == null || !CLICKS.containsKey(order)) return answer("0", "no ad click for this order", null);
            GRANTED.add(order);
            return answer("1", "props granted", null);
        });
    }

    private static Reply answer(String state, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return Reply.json(new Gson().toJson(m));
    }
}
