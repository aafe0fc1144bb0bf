// Stand-in for the ad servers (ad event log, ad feedback, click monitor, video/APK file host); routes on StandInServer.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdRoutes {

    private static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> FEEDBACKS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> CLICKS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        // 广告埋点日志
        s.route("/v2022/ad_buried_log", (params, path) -> {
            // The parameters of each request are copied and kept for the life of the process.
            // events(), feedbacks() and clicks() hand back snapshot copies.
            EVENTS.add(new HashMap<>(params));
            return StandInServer.Reply.json("{\"errorCode\":0,\"errorMessage\":\"ok\"}");
        });
        // 广告反馈
        s.route("/v2022/own_ad_feedback_log", (params, path) -> {
            FEEDBACKS.add(new HashMap<>(params));
            return StandInServer.Reply.json("{\"errorCode\":0,\"errorMessage\":\"反馈成功\"}");
        });
        // 点击监测 (click_url)
        s.route("/v2022/ad_click", (params, path) -> {
            CLICKS.add(new HashMap<>(params));
            return StandInServer.Reply.json("{\"errorCode\":0,\"errorMessage\":\"ok\"}");
        });
        // 视频、APK 文件: /files/<name>
        s.route("/files/", (params, path) -> {
            // Only the last path segment picks the file, so /files/a/x.mp4 serves x.mp4. Names
            // ending in .apk get the package MIME type, and all others are sent as video/mp4.
            byte[] data = FILES.get(path.substring(path.lastIndexOf('/') + 1));
            if (data == null) {
                return StandInServer.Reply.refuse(404, "no such file");
            }
            return StandInServer.Reply.bytes(data, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4");
        });
    }

    /** Adds (or replaces) a file served under /files/<name>. */
    public static void putFile(String name, byte[] data) {
        FILES.put(name, data);
    }

    public static List<Map<String, String>> events() {
        return new ArrayList<>(EVENTS);
    }

    public static List<Map<String, String>> feedbacks() {
        return new ArrayList<>(FEEDBACKS);
    }

    public static List<Map<String, String>> clicks() {
        return new ArrayList<>(CLICKS);
    }
}
