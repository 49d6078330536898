/*
 * The stub server's account and personal-centre paths: phone and third-party login, the user's
 * info, personal page, settings and avatar uploads, system and interaction messages, account
 * records, invite records, phone binding and feedback. Users are data.users; a request names its
 * user by the userid and token it carries.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every handler below is registered on the given server through s.route and works directly on the
 * user objects inside s.data, so any change it makes, such as a new user, a new avatar, a reminder
 * or a feedback item, stays in the shared data for later requests. A handler either returns a JSON
 * body or null, or returns a Raw for uploaded bytes. It reports a failure by throwing
 * StubServer.ApiError with a code and a message. Most handlers first resolve the caller through
 * auth. The static helpers build the shared views that login and info return, lazily create
 * per-user lists, store uploads and cut lists into newest-first pages.
 */
class AccountRoutes {
    /**
     * Error code for a missing or wrong userid and token; thrown by auth and by the interaction
     * list.
     */
    static final int NOT_LOGGED_IN = 10001;
    /**
     * Largest number of items page() returns for one request.
     */
    static final int PAGE = 10;

    static void register(final StubServer s) {
        s.route("/user/login", req -> {
            // The empty-phone test is needed because newUser gives third-party users an empty
            // phone and password, so find would match such a user for an empty phone.
            JSONObject user = find(s, "phone", req.param("phone"));
            if (user == null || req.param("phone").isEmpty()) {
                throw new StubServer.ApiError(1001, "该手机号未注册");
            }
            if (!user.getString("password").equals(req.param("password"))) {
                throw new StubServer.ApiError(1002, "密码错误");
            }
            return loginData(s, user);
        });
        s.route("/user/third_login", req -> {
            String platform = req.param("platform");
            String openId = req.param("openid");
            if (platform.isEmpty() || openId.isEmpty()) {
                throw new StubServer.ApiError(1003, "登录失败");
            }
            JSONObject user = null;
            // The loop does not stop at a match, so when several users carry the same openid for a
            // platform, the last one wins.
            for (Object o : s.data.getJSONArray("users")) {
                JSONObject third = ((JSONObject) o).getJSONObject("third");
                if (third != null && openId.equals(third.getString(platform))) {
                    user = (JSONObject) o;
                }
            }
            if (user == null) {
                // A first-time third-party login creates the user, which newUser has already
                // appended to data.users. The email and the platform-to-openid map are then added
                // to it.
                user = newUser(s, req.param("nickname"), req.param("avatar"));
                user.put("email", req.param("email"));
                JSONObject third = new JSONObject();
                third.put(platform, openId);
                user.put("third", third);
            }
            return loginData(s, user);
        });
        s.route("/user/info", req -> userView(s, auth(s, req)));
        s.route("/user/bind_phone", req -> {
            JSONObject user = auth(s, req);
            JSONObject holder = find(s, "phone", req.param("phone"));
            // A phone held by the caller itself is accepted, so rebinding one's own number only
            // replaces the password.
            if (holder != null && holder != user) {
                throw new StubServer.ApiError(1004, "该手机号已被绑定");
            }
            user.put("phone", req.param("phone"));
            user.put("password", req.param("password"));
            return new JSONObject();
        });
        s.route("/usercenter/personal_page", req -> {
            // A login is required, but any user's page can be read by personal_id; the snake_case
            // stored keys are renamed to camelCase here.
            auth(s, req);
            JSONObject user = find(s, "uid", req.param("personal_id"));
            if (user == null) {
                throw new StubServer.ApiError(20001, "用户不存在");
            }
            // The true flag makes fastjson keep insertion order, so keys are serialized in the
            // order they are put.
            JSONObject page = new JSONObject(true);
            JSONObject u = new JSONObject(true);
            u.put("avatar", user.getString("avatar"));
            u.put("nickname", user.getString("nickname"));
            u.put("sex", user.getIntValue("sex"));
            u.put("vipLevel", user.getIntValue("vip_level"));
            u.put("bookBeans", user.getIntValue("balance"));
            u.put("bookCoupons", user.getIntValue("bond"));
            u.put("payTypeHidden", user.getIntValue("hide_pay_type"));
            u.put("monthlyVip", user.getIntValue("month_vip"));
            u.put("quarterlyVip", user.getIntValue("quarter_vip"));
            u.put("yearlyVip", user.getIntValue("year_vip"));
            u.put("changduVip", user.getIntValue("changdu_vip"));
            u.put("userLevel", user.getIntValue("user_level"));
            page.put("user", u);
            // list() stores an empty "contents" array on the user when none exists, so even a read
            // adds it to the data.
            page.put("contents", list(user, "contents"));
            return page;
        });
        s.route("/usercenter/uploadheadimg", req -> {
            JSONObject user = auth(s, req);
            user.put("avatar", store(s, req, user));
            return null;
        });
        s.route("/upload/uploadimg", req -> {
            JSONObject user = auth(s, req);
            JSONObject img = new JSONObject();
            img.put("url", store(s, req, user));
            return img;
        });
        // the bytes store() kept, at the URL it gave
        s.route("/uploads/", req -> {
            JSONObject uploads = s.data.getJSONObject("uploads");
            // The part of the path after the prefix is the stored name; "/uploads/7_3.jpg" looks
            // up "7_3.jpg".
            String stored = uploads == null ? null : uploads.getString(req.path.substring("/uploads/".length()));
            if (stored == null) {
                throw new StubServer.ApiError(404, "no such upload");
            }
            return new StubServer.Raw("image/jpeg", Base64.getDecoder().decode(stored));
        });
        s.route("/usercenter/dosetinfo", req -> {
            JSONObject user = auth(s, req);
            String name = req.param("user_name");
            // The length is counted in Java chars, so a nickname of 1 or 17 chars is rejected
            // before anything is changed.
            if (name.length() < 2 || name.length() > 16) {
                throw new StubServer.ApiError(30002, "昵称为2-16个字符");
            }
            user.put("nickname", name);
            user.put("sex", req.intParam("sex", 0));
            // An empty birthday is stored as 0.
            user.put("birthday", Long.parseLong(req.param("birthday").isEmpty() ? "0" : req.param("birthday")));
            user.put("province", req.param("province"));
            user.put("city", req.param("city"));
            // The avatar is replaced only when headimgurl is given; the other fields are
            // overwritten every time.
            if (!req.param("headimgurl").isEmpty()) {
                user.put("avatar", req.param("headimgurl"));
            }
            return null;
        });
        // System messages need no login and are shared by all users; "type" and "last_id" are
        // passed to page() as its mode and cursor.
        s.route("/message/system_list", req ->
                page(s.data.getJSONArray("system_messages"), "message_id", req.param("type"), req.param("last_id")));
        s.route("/message/interaction_list", req -> {
            JSONObject user = find(s, "uid", req.param("userid"));
            if (user == null || !user.getString("token").equals(req.param("token"))) {
                throw new StubServer.ApiError(NOT_LOGGED_IN, "请登录后查看互动消息");
            }
            // Unlike auth, this check runs inline and carries its own message.
            return page(list(user, "interactions"), "message_id", req.param("type"), req.param("last_id"));
        });
        s.route("/account/records", req -> {
            JSONObject user = auth(s, req);
            JSONArray ofType = new JSONArray();
            for (Object o : list(user, "records")) {
                // A missing type means 1; "direction" plays the role of page()'s "next"/"new"
                // mode.
                if (((JSONObject) o).getIntValue("type") == req.intParam("type", 1)) {
                    ofType.add(o);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("records", page(ofType, "id", req.param("direction"), req.param("last_id")));
            return answer;
        });
        s.route("/share/invite_list", req -> {
            JSONObject user = auth(s, req);
            JSONArray invites = new JSONArray();
            for (Object o : list(user, "invites")) {
                // Each invite is cloned so the reward string is added only to the answer and not
                // to the stored invite; an amount of 150 with unit 元 gives "+1.50元".
                JSONObject invite = (JSONObject) ((JSONObject) o).clone();
                invite.put("reward", "+" + money(invite.getIntValue("amount")) + user.getString("earnings_unit"));
                invites.add(invite);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", page(invites, "time", req.param("type"), req.param("last_time")));
            return answer;
        });
        // The whole feedback thread is returned unpaged.
        s.route("/feedback/list", req -> list(auth(s, req), "feedback"));
        s.route("/feedback/send", req -> {
            JSONObject user = auth(s, req);
            JSONObject item = new JSONObject(true);
            item.put("from", "user");
            item.put("content", req.param("content"));
            // Times are stored in seconds, matching the invite times that userView reads.
            item.put("time", System.currentTimeMillis() / 1000);
            // The item goes into the stored list, and the whole updated thread is returned.
            list(user, "feedback").add(item);
            return list(user, "feedback");
        });
    }

    /** The user the request's userid and token name; an error when they name none. */
    static JSONObject auth(StubServer s, StubServer.Request req) {
        // The empty-token test means an empty token never authenticates, even against a stored
        // user whose token is empty.
        JSONObject user = find(s, "uid", req.param("userid"));
        if (user == null || req.param("token").isEmpty() || !req.param("token").equals(user.getString("token"))) {
            throw new StubServer.ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /**
     * Linear scan returning the first user whose field, read as a string, equals value. A numeric
     * uid in the data therefore still matches "7".
     */
    static JSONObject find(StubServer s, String key, String value) {
        for (Object o : s.data.getJSONArray("users")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Creates the array on the user when it is absent and returns the stored array itself, so
     * callers that add to it change the data.
     */
    static JSONArray list(JSONObject user, String key) {
        if (user.getJSONArray(key) == null) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    /**
     * The uid is one more than the largest existing uid. With users 3 and 7 the new user is "8",
     * with token "t8", and with nickname "书友8" when none is given.
     */
    static JSONObject newUser(StubServer s, String nickname, String avatar) {
        long max = 0;
        for (Object o : s.data.getJSONArray("users")) {
            max = Math.max(max, ((JSONObject) o).getLongValue("uid"));
        }
        String uid = String.valueOf(max + 1);
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("token", "t" + uid);
        user.put("phone", "");
        user.put("password", "");
        user.put("nickname", nickname.isEmpty() ? "书友" + uid : nickname);
        user.put("avatar", avatar);
        user.put("balance", 0);
        user.put("bond", 0);
        user.put("earnings_unit", "元");
        s.data.getJSONArray("users").add(user);
        return user;
    }

    /**
     * Body shared by phone and third-party login: the ids the app keeps plus the same view
     * /user/info returns.
     */
    static JSONObject loginData(StubServer s, JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.put("uid", user.getString("uid"));
        answer.put("token", user.getString("token"));
        answer.put("user", userView(s, user));
        return answer;
    }

    /** The user's info as the app keeps it; earnings and red dots computed from the user's data. */
    static JSONObject userView(StubServer s, JSONObject user) {
        // Missing string fields become "" and missing numeric fields become 0 through getIntValue,
        // so the app always receives every key.
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"nickname", "avatar", "province", "city", "expired_schema", "earnings_unit"}) {
            v.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        for (String key : new String[]{"sex", "balance", "bond", "vip_level", "user_level", "hide_pay_type",
                "month_vip", "quarter_vip", "year_vip", "changdu_vip", "expired"}) {
            v.put(key, user.getIntValue(key));
        }
        v.put("birthday", user.getLongValue("birthday"));
        // 1 when the user has a non-empty phone, 0 otherwise.
        v.put("bind_phone", user.getString("phone") == null || user.getString("phone").isEmpty() ? 0 : 1);
        // Both days are formatted in the JVM's default time zone, so "today" is a calendar day in
        // that zone; invite times are read as seconds.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        int total = 0;
        int todays = 0;
        long newestInvite = 0;
        for (Object o : list(user, "invites")) {
            JSONObject invite = (JSONObject) o;
            total += invite.getIntValue("amount");
            long time = invite.getLongValue("time");
            newestInvite = Math.max(newestInvite, time);
            if (today.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time * 1000)))) {
                todays += invite.getIntValue("amount");
            }
        }
        // Earnings are summed in hundredths and formatted by money(); invites of 150 and 75 give
        // "2.25".
        v.put("total_earnings", money(total));
        v.put("today_earnings", money(todays));
        JSONObject reddot = new JSONObject(true);
        long newestMessage = 0;
        for (Object o : s.data.getJSONArray("system_messages")) {
            newestMessage = Math.max(newestMessage, ((JSONObject) o).getLongValue("message_id"));
        }
        // Each red dot is "" when there is nothing to show. Otherwise it holds the newest system
        // message id, the count of replies from "service", or the newest invite time.
        reddot.put("system", newestMessage == 0 ? "" : String.valueOf(newestMessage));
        int replies = 0;
        for (Object o : list(user, "feedback")) {
            replies += "service".equals(((JSONObject) o).getString("from")) ? 1 : 0;
        }
        reddot.put("feedback", replies == 0 ? "" : String.valueOf(replies));
        reddot.put("share", newestInvite == 0 ? "" : String.valueOf(newestInvite));
        v.put("reddot", reddot);
        return v;
    }

    /** Keeps the uploaded "headimg" file in data.uploads and gives the URL it is kept under. */
    static String store(StubServer s, StubServer.Request req, JSONObject user) {
        // Both upload routes read the part named "headimg"; a missing or empty part is an error.
        byte[] file = req.files.get("headimg");
        if (file == null || file.length == 0) {
            throw new StubServer.ApiError(30001, "没有收到图片");
        }
        if (s.data.getJSONObject("uploads") == null) {
            s.data.put("uploads", new JSONObject(true));
        }
        JSONObject uploads = s.data.getJSONObject("uploads");
        // The counter runs over all users' uploads. With two uploads already stored, user 5 gets
        // "5_3.jpg".
        String name = user.getString("uid") + "_" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, Base64.getEncoder().encodeToString(file));
        // The URL uses the request's host, or localhost when none was sent, so the /uploads/ route
        // can serve it back.
        return "http://" + (req.host == null ? "localhost" : req.host) + "/uploads/" + name;
    }

    /** A page of items, newest (largest key) first: the first page for "new", else those after the cursor. */
    static JSONArray page(JSONArray items, final String key, String type, String cursor) {
        List<JSONObject> sorted = new ArrayList<>();
        for (Object o : items) {
            sorted.add((JSONObject) o);
        }
        sorted.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(key)).reversed());
        long after = "next".equals(type) ? parse(cursor) : Long.MAX_VALUE;
        JSONArray page = new JSONArray();
        for (JSONObject o : sorted) {
            if (o.getLongValue(key) < after && page.size() < PAGE) {
                page.add(o);
            }
        }
        return page;
    }

    static long parse(String cursor) {
        try {
            return Long.parseLong(cursor);
        } catch (NumberFormatException e) {
            // An unreadable cursor acts like no cursor and returns the first page.
            return Long.MAX_VALUE;
        }
    }

    /**
     * Hundredths to two decimals with a dot, whatever the default locale: 1234 gives "12.34".
     */
    static String money(int hundredths) {
        return String.format(Locale.US, "%.2f", hundredths / 100.0);
    }
}
