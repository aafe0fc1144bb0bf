// Stand-in for the SDK's and the channel's servers (sign-in, billing, logs, ads): one small HTTP
// server on loopback. It answers each path the app calls with plain JSON built from what it was sent
// and what it keeps. Starting it points the app at it through the "nof.server" setting.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    private static StandInServer instance;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();

    public interface Route {
        Reply handle(Map<String, String> params, String path) throws Exception;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply refuse(int status, String msg) {
            JSONObject o = new JSONObject(Map.of("ret", 0, "msg", msg));
            return new Reply(status, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] data, String contentType) {
            return new Reply(200, contentType, data);
        }
    }

    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StandInServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        AccountRoutes.register(this);
        PayRoutes.register(this);
        UserCentreRoutes.register(this);
        AdRoutes.register(this);
        ChannelAdRoutes.register(this);
        System.setProperty("nof.server", url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String key, Route route) {
        routes.put(key, route);
    }

    public List<Map<String, String>> requests(String key) {
        return requests.getOrDefault(key, Collections.emptyList());
    }

    public Map<String, Map<String, String>> users() {
        return users;
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(read(exchange.getRequestBody())));
            String key = params.get("do");
            if (key == null) {
                key = path;
                for (String k : routes.keySet()) {
                    if (k.startsWith("/") && path.startsWith(k)) {
                        key = k;
                    }
                }
            }
            requests.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
            Route route = routes.get(key);
            reply = route == null ? Reply.refuse(404, "no route for " + key) : route.handle(params, path);
        } catch (Exception e) {
            reply = Reply.refuse(500, e.toString());
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            out.write(reply.body);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
