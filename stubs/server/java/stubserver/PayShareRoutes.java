/*
 * The stub server's pay, task and share-report paths: orders placed and checked, Google Play
 * receipts delivered, tasks completed and shares reported, each kept in the data (a signed-in
 * user's reported share tasks also in the user's "shared_tasks", which unlock share-to-read
 * chapters). An order is paid only when the data says so (a test may mark one paid).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class PayShareRoutes {
    static void register(final StubServer s) {
        s.route("/v2/pay/check_order", req -> {
            JSONObject order = pay(s).getJSONObject("orders").getJSONObject(req.param("pay_sign"));
            if (order == null) {
                throw new StubServer.ApiError(404, "订单不存在");
            }
            if (!order.getBooleanValue("paid")) {
                throw new StubServer.ApiError(1001, "订单未支付");
            }
            return order;
        });

        // An order for the charge item "id": type 1 answers a WeChat prepay, type 6 a Huawei order.
        s.route("/v2/pay/unifiedorder", req -> {
            JSONObject item = null;
            for (Object o : pay(s).getJSONArray("items")) {
                if (((JSONObject) o).getString("id").equals(req.param("id"))) {
                    item = (JSONObject) o;
                }
            }
            if (item == null) {
                throw new StubServer.ApiError(404, "没有这个充值项");
            }
            if (req.param("userid").isEmpty()) {
                throw new StubServer.ApiError(401, "请先登录");
            }
            String type = req.param("type");
            if (!type.equals("1") && !type.equals("6")) {
                throw new StubServer.ApiError(400, "不支持的支付方式");
            }
            JSONObject orders = pay(s).getJSONObject("orders");
            String no = "PS" + (2001 + orders.size());
            JSONObject order = new JSONObject(true);
            order.put("amount", item.getString("amount"));
            order.put("paid", false);
            order.put("type", type);
            order.put("item", item.getString("id"));
            order.put("userid", req.param("userid"));
            orders.put(no, order);

            JSONObject answer = new JSONObject(true);
            if (type.equals("1")) {
                JSONObject wx = pay(s).getJSONObject("wechat");
                answer.put("appid", wx.getString("appid"));
                answer.put("mch_id", wx.getString("mch_id"));
                answer.put("prepay_id", "wx" + no);
                answer.put("nonce_str", md5(no).substring(0, 16));
                answer.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("package", "Sign=WXPay");
                answer.put("trade_type", wx.getString("trade_type"));
                answer.put("out_trade_no", no);
                answer.put("result_code", "SUCCESS");
                answer.put("return_msg", "OK");
                // The sign is the uppercased MD5 of these six fields joined in name order with
                // nothing after them, unlike WeChat Pay's sign for opening payment in an app,
                // which appends "&key=" and the merchant's API key before hashing.
                answer.put("sign", md5("appid=" + answer.get("appid") + "&noncestr=" + answer.get("nonce_str")
                        + "&package=Sign=WXPay&partnerid=" + answer.get("mch_id") + "&prepayid=" + answer.get("prepay_id")
                        + "&timestamp=" + answer.get("timeStamp")).toUpperCase());
            } else {
                answer.putAll(pay(s).getJSONObject("huawei"));
                answer.put("amount", item.getString("amount"));
                answer.put("productName", item.getString("name"));
                answer.put("productDesc", item.getString("desc"));
                answer.put("requestId", no);
                answer.put("url", s.url() + StubServer.API_PREFIX + "/v2/notify/huawei_pay");
                answer.put("extReserved", req.param("userid"));
                answer.put("sign", md5(no + "&" + item.getString("amount") + "&" + answer.get("merchantId")));
            }
            return answer;
        });

        // A Google Play receipt: the purchase's JSON with "pid" put first. Each purchase token is
        // delivered once; sending it again answers the first delivery.
        s.route("/v2/notify/google_pay_1", req -> {
            JSONObject receipt;
            try {
                receipt = JSON.parseObject(req.param("receipt"));
            } catch (RuntimeException e) {
                receipt = null;
            }
            if (receipt == null || !receipt.containsKey("pid") || receipt.getString("purchaseToken") == null) {
                throw new StubServer.ApiError(400, "收据无效");
            }
            JSONArray deliveries = pay(s).getJSONArray("google_deliveries");
            for (Object o : deliveries) {
                if (((JSONObject) o).getString("purchaseToken").equals(receipt.getString("purchaseToken"))) {
                    return o;
                }
            }
            JSONObject delivery = new JSONObject(true);
            delivery.put("orderId", receipt.getString("orderId"));
            delivery.put("productId", receipt.getString("productId"));
            delivery.put("purchaseToken", receipt.getString("purchaseToken"));
            delivery.put("userid", req.param("userid"));
            deliveries.add(delivery);
            return delivery;
        });

        s.route("/task/complete_task", req -> {
            JSONObject task = s.data.getJSONObject("tasks").getJSONObject("list").getJSONObject(req.param("task_key"));
            if (task == null) {
                throw new StubServer.ApiError(404, "任务不存在");
            }
            JSONObject done = new JSONObject(true);
            done.put("task_key", req.param("task_key"));
            done.put("userid", req.param("userid"));
            done.put("reward", task.getIntValue("reward"));
            s.data.getJSONObject("tasks").getJSONArray("completed").add(done);
            return done;
        });

        // The callback URL a share reports to: share_type 1 Facebook, 2 WhatsApp, 3 Twitter, 4 Line.
        s.route("/task/share_callback", req -> {
            int type = req.intParam("share_type", 0);
            if (type < 1 || type > 4) {
                throw new StubServer.ApiError(400, "share_type 无效");
            }
            JSONObject report = new JSONObject(true);
            report.put("task_id", req.param("task_id"));
            report.put("share_type", type);
            report.put("userid", req.param("userid"));
            s.data.getJSONObject("tasks").getJSONArray("share_reports").add(report);
            JSONObject user = AccountRoutes.find(s, "uid", req.param("userid"));
            if (user != null && req.param("token").equals(user.getString("token"))) {
                AccountRoutes.list(user, "shared_tasks").add(req.param("task_id"));
            }
            return report;
        });
    }

    /** The callback a share-to-read chapter's share reports to, for its task. */
    static String shareCallback(String taskId) {
        return "/task/share_callback?task_id=" + taskId;
    }

    /** Whether the signed-in user's share for the task has been reported. */
    static boolean shared(JSONObject user, String taskId) {
        return user != null && AccountRoutes.list(user, "shared_tasks").contains(taskId);
    }

    private static JSONObject pay(StubServer s) {
        return s.data.getJSONObject("pay");
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
