// Stand-in for the SDK's pay server (outside code): createOrder, queryOrder and the pay dialog's notice
// line (getMarquee); routes of StandInServer. Orders are kept in memory; queries answer unpaid unless a
// test marks the order paid with markPaid.
package standin.server;

import com.google.gson.Gson;
import standin.server.StandInServer.Reply;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayRoutes {
    // orderID -> params the order was created with
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    static volatile String notice = "充值成功后如未到账，请稍候或联系客服";
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    static void register(StandInServer s) {
        s.route("createOrder", (params, path) -> {
            BigDecimal money;
            try {
                // A missing price parses "" and is refused with 400. stripTrailingZeros makes
                // "6.00" show as 6元 and "6.50" as 6.5元.
                money = new BigDecimal(params.getOrDefault("price", "")).stripTrailingZeros();
            } catch (NumberFormatException e) {
                return Reply.refuse(400, "价格无效");
            }
            String name = params.getOrDefault("productName", "");
            // Ids count up from the start time in milliseconds, so runs of the server rarely
            // repeat an id.
            String orderId = "NOF" + NEXT_ID.incrementAndGet();
            ORDERS.put(orderId, new LinkedHashMap<>(params));

            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("title_block", "购买" + name);
            ext.put("body_block", money.toPlainString() + "元");
            ext.put("desc_block", name);
            ext.put("has_discount", 0);
            ext.put("discount_label", "");
            ext.put("after_discount_money", money.toPlainString() + "元");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderID", orderId);
            data.put("extension", new Gson().toJson(ext));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ret", 1);
            m.put("msg", "ok");
            m.put("data", data);
            return Reply.json(new Gson().toJson(m));
        });
        s.route("queryOrder", (params, path) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String orderId = params.getOrDefault("orderID", "");
            // errorCode is 2 for an order this process never created, 1 while it is unpaid, and 0
            // only after markPaid.
            if (!ORDERS.containsKey(orderId)) {
                m.put("errorCode", 2);
                m.put("errorMessage", "订单不存在");
            } else if (PAID.contains(orderId)) {
                m.put("errorCode", 0);
                m.put("errorMessage", "支付成功");
            } else {
                m.put("errorCode", 1);
                m.put("errorMessage", "订单未支付");
            }
            return Reply.json(new Gson().toJson(m));
        });
        s.route("getMarquee", (params, path) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ret", 1);
            m.put("msg", "ok");
            // Setting notice to null or empty leaves the data field out of the reply.
            if (notice != null && !notice.isEmpty()) {
                m.put("data", Collections.singletonMap("title", notice));
            }
            return Reply.json(new Gson().toJson(m));
        });
    }

    /** Test use only: the order counts as paid from now on. */
    public static void markPaid(String orderId) {
        PAID.add(orderId);
    }
}
