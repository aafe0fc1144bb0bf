// Stand-in server routes for init, sign-in (the channel's and the SDK's), account removal, role
// data, log reports and the one-tap pre-login token. Part of StandInServer.
package standin.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountRoutes {
    /** Channel sessions: suid to the token the channel issued. */
    private static final Map<String, String> channelTokens = new ConcurrentHashMap<>();
    /** SDK users by channel openid, and the next user id. */
    private static final Map<String, String> uidByOpenid = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(10001);

    static void register(StandInServer s) {
        s.route("init", (p, path) -> {
            if (!"1001".equals(p.get("app_id"))) {
                return StandInServer.Reply.refuse(403, "unknown app " + p.get("app_id"));
            }
            JSONObject uiConfig = new JSONObject().put("showBuoy", 1).put("prepaidUrl", s.url() + "/trade/");
            JSONObject data = new JSONObject().put("control", 0).put("uiConfig", uiConfig);
            return StandInServer.Reply.json(new JSONObject().put("ret", 1).put("data", data));
        });
        s.route("/user/login", (p, path) -> {
            String device = p.get("device");
            if (device == null || device.isEmpty()) {
                return StandInServer.Reply.json(new JSONObject().put("suc", false));
            }
            // The suid comes from the device id, so one device always gets the same suid. Each
            // login issues a new token, which replaces the previous one in channelTokens.
            String suid = "xq" + Integer.toHexString(device.hashCode());
            String token = UUID.randomUUID().toString();
            channelTokens.put(suid, token);
            return StandInServer.Reply.json(new JSONObject().put("suc", true).put("suid", suid)
                    .put("token", token).put("username", "xq_" + suid));
        });
        s.route("/user/role", (p, path) -> StandInServer.Reply.json(new JSONObject().put("state", "1")));
        s.route("login", (p, path) -> {
            String openid = p.get("openid");
            // SDK login passes only when openid is a suid and access_token is the latest token
            // /user/login gave that suid.
            if (openid == null || !p.getOrDefault("access_token", "").equals(channelTokens.get(openid))) {
                return StandInServer.Reply.refuse(403, "channel token not valid");
            }
            // The first login for an openid takes the next uid, counting up from 10001. Later
            // logins reuse that uid, but they replace the user entry with a fresh token and
            // sessionid.
            String uid = uidByOpenid.computeIfAbsent(openid, k -> String.valueOf(nextUid.getAndIncrement()));
            Map<String, String> user = new HashMap<>();
            user.put("uid", uid);
            user.put("uname", p.get("name") + "_" + openid);
            user.put("token", UUID.randomUUID().toString());
            user.put("sessionid", UUID.randomUUID().toString());
            s.users().put(uid, user);
            return StandInServer.Reply.json(new JSONObject(user));
        });
        s.route("deleteAccount", (p, path) -> {
            Map<String, String> user = s.users().get(p.getOrDefault("uid", ""));
            if (user == null || !user.get("token").equals(p.get("token"))) {
                return StandInServer.Reply.refuse(403, "not logged in");
            }
            s.users().remove(user.get("uid"));
            // Removing the uid from the values view drops its openid mapping, so the next login
            // with that openid gets a new uid.
            uidByOpenid.values().remove(user.get("uid"));
            return StandInServer.Reply.json(new JSONObject().put("ret", 1).put("msg", "账号已注销"));
        });
        s.route("/v2022/sdk_log", (p, path) -> StandInServer.Reply.json(new JSONObject().put("ret", 1)));
        s.route("/v1/pre_token", (p, path) -> StandInServer.Reply.json(new JSONObject().put("ret", 1)
                .put("token", "pre-" + p.get("appid") + "-" + UUID.randomUUID())));
    }
}
