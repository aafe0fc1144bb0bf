// Stand-in for the SDK's user-centre server (outside code): notices and their read marks (get_gg,
// readNotice), customer service (getGameCss), the envelope event (getGameEvent), gift packs
// (getGiftBag), pay records (getPayRecord), scan-to-login (qrLogin) and the plain pages they link
// to under /uc/. Routes of StandInServer; state is kept in memory per user.
package standin.server;

import standin.server.StandInServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserCentreRoutes {
    // seed data: notices {id, title, content} and gift packs {id, name}
    static final String[][] NOTICES = {
            {"1", "停服维护公告", "本周四 06:00-08:00 停服维护，请提前下线。"},
            {"2", "新版本上线", "新版本已上线，新增活动玩法。"}};
    static final String[][] GIFTS = {{"1", "新手礼包"}, {"2", "每日礼包"}};
    // uname -> ids of the notices read
    static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();
    // uid -> unread customer-service messages (a new user has the welcome message)
    static final Map<String, Integer> KF_UNREAD = new ConcurrentHashMap<>();
    // uid -> pay records {order_id, product_name, money, time "yyyy-MM-dd HH:mm"}
    static final Map<String, List<String[]>> RECORDS = new ConcurrentHashMap<>();
    // confirmed login code -> uid
    static final Map<String, String> QR_CODES = new ConcurrentHashMap<>();
    private static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static void register(StandInServer s) {
        s.route("get_gg", (p, path) -> {
            Set<String> read = READ.getOrDefault(p.getOrDefault("uname", ""), Set.of());
            JSONArray data = new JSONArray();
            for (String[] n : NOTICES) {
                data.put(new JSONObject().put("id", Integer.parseInt(n[0])).put("title", n[1]).put("content", n[2])
                        .put("read", read.contains(n[0]) ? 1 : 0));
            }
            return ok(data);
        });
        s.route("readNotice", (p, path) -> {
            String uname = p.getOrDefault("uname", "");
            String id = p.getOrDefault("id", "");
            if (uname.isEmpty() || Arrays.stream(NOTICES).noneMatch(n -> n[0].equals(id))) {
                return Reply.refuse(400, "公告不存在");
            }
            READ.computeIfAbsent(uname, k -> ConcurrentHashMap.newKeySet()).add(id);
            return ok(new JSONObject().put("id", id).put("read", 1));
        });
        s.route("getGameCss", (p, path) -> {
            String uid = uid(s, p);
            if (uid == null) {
                return Reply.refuse(403, "请先登录");
            }
            return ok(new JSONObject().put("onkf_unread", KF_UNREAD.computeIfAbsent(uid, k -> 1) > 0 ? 1 : 0)
                    .put("scanSwitch", 1)
                    .put("download_url", s.url() + "/uc/site").put("game_url", s.url() + "/uc/club")
                    .put("kf_qq", "800012345").put("kf_phone", "400-000-1234")
                    .put("kf_url", s.url() + "/uc/kf?uid=" + uid));
        });
        s.route("getGameEvent", (p, path) -> ok(new JSONObject().put("eventInfo", new JSONObject()
                .put("status", true).put("icon", s.url() + "/uc/envelope.png").put("address", s.url() + "/uc/event"))));
        s.route("getGiftBag", (p, path) -> {
            String uid = uid(s, p);
            if (uid == null) {
                return Reply.refuse(403, "请先登录");
            }
            JSONArray data = new JSONArray();
            for (String[] g : GIFTS) {
                data.put(new JSONObject().put("name", g[1]).put("code", code(uid + ":" + g[0])));
            }
            return ok(data);
        });
        s.route("getPayRecord", (p, path) -> {
            String uid = uid(s, p);
            if (uid == null) {
                return Reply.refuse(403, "请先登录");
            }
            String month;
            try {
                month = String.format("%04d-%02d-", Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")));
            } catch (NumberFormatException e) {
                return Reply.refuse(400, "年月无效");
            }
            JSONArray data = new JSONArray();
            for (String[] r : RECORDS.computeIfAbsent(uid, UserCentreRoutes::seedRecords)) {
                if (r[3].startsWith(month)) {
                    data.put(new JSONObject().put("order_id", r[0]).put("product_name", r[1]).put("money", r[2]).put("time", r[3]));
                }
            }
            return ok(data);
        });
        s.route("qrLogin", (p, path) -> {
            String uid = uid(s, p);
            String code = p.getOrDefault("code", "");
            if (uid == null) {
                return Reply.refuse(403, "请先登录");
            }
            if (code.isEmpty() || QR_CODES.putIfAbsent(code, uid) != null) {
                return Reply.refuse(400, "二维码无效或已使用");
            }
            return ok(new JSONObject().put("code", code).put("uid", uid));
        });
        // pages the user centre opens: official site, forum, event, live chat (reading it clears the unread flag)
        s.route("/uc/", (p, path) -> {
            if (path.endsWith(".png")) {
                return Reply.bytes(ICON, "image/png");
            }
            String title = path.substring(4);
            if (title.equals("kf")) {
                KF_UNREAD.put(p.getOrDefault("uid", ""), 0);
            }
            String html = "<html><body><h3>" + title + "</h3><p>" + new JSONObject(p) + "</p></body></html>";
            return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** The uid when uid and phpsessid (the user's token) name a logged-in user, else null. */
    private static String uid(StandInServer s, Map<String, String> p) {
        Map<String, String> user = s.users().get(p.getOrDefault("uid", ""));
        return user != null && user.get("token").equals(p.get("phpsessid")) ? user.get("uid") : null;
    }

    private static Reply ok(Object data) throws Exception {
        return Reply.json(new JSONObject().put("ret", 1).put("msg", "ok").put("data", data));
    }

    private static String code(String seed) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder("NOF");
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("%02X", d[i] & 0xff));
        }
        return sb.toString();
    }

    /** Seed records of a new user: one now, one on the 15th of this month last year. */
    private static List<String[]> seedRecords(String uid) {
        Calendar c = Calendar.getInstance();
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"R" + uid + "1", "60元宝", "6.00", String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", c)});
        list.add(new String[]{"R" + uid + "2", "300元宝", "30.00", String.format("%d-%02d-15 20:30", c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH) + 1)});
        return list;
    }
}
