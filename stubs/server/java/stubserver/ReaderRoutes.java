/*
 * The stub server's reader paths: a book's chapters (paid ones bought at their discount price
 * with buy=1, or by the user's auto-buy choice kept in "auto_buy", from the balance the server
 * holds for the user; share-to-read ones unlocked once the user's share is reported), downloads,
 * the reading report, the chapter's paragraph talk and recommendations, the book_tbc
 * recommendation and the back cover's ad, computed from "books", "chapters" (by novel id) and
 * "reader" in the data; and the reader's fields of the catalog.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class ReaderRoutes {
    static final int BACK_COVER_ORDER = 2147418114;

    static void register(final StubServer s) {
        // the chapter as this user may read it; buy=1, or the user's auto-buy choice for the book,
        // buys a paid one at its discount price when the balance allows
        s.route("/book/chapter", req -> {
            JSONObject user = user(s, req);
            JSONObject c = chapter(s, req);
            int price = c.getIntValue("price");
            if (user != null && "1".equals(req.param("buy"))) {
                // consumption_remind 0: later chapters of the book are bought without asking
                AccountRoutes.list(user, "auto_buy").remove(req.param("novel_id"));
                if ("0".equals(req.param("consumption_remind"))) {
                    AccountRoutes.list(user, "auto_buy").add(req.param("novel_id"));
                }
            }
            if (price > 0 && user != null && !bought(user, req) && user.getIntValue("balance") >= cost(c)
                    && ("1".equals(req.param("buy")) || AccountRoutes.list(user, "auto_buy").contains(req.param("novel_id")))) {
                buy(user, req, cost(c));
            }
            JSONObject answer = base(s, req, c, user);
            boolean locked = price > 0 && (user == null || !bought(user, req));
            String shareTask = "chapter_" + c.getString("id");
            if (c.containsKey("compel_share") && !PayShareRoutes.shared(user, shareTask)) {
                answer.put("compel_share", c.get("compel_share"));
                answer.put("share_task_id", PayShareRoutes.shareCallback(shareTask));
                locked = true;
            } else if (locked && user != null && user.getIntValue("balance") >= cost(c)) {
                answer.put("trial_read", 1);
            } else if (locked) {
                answer.put("need_pay", 1);
                answer.put("first_pay", c.get("first_pay"));
            }
            if (locked) {
                answer.put("paragraphs", array(c.getJSONArray("paragraphs").get(0)));
                answer.put("cacheable", 0);
            }
            return answer;
        });

        // a chapter to keep for reading offline; a paid one is bought first
        s.route("/download/dodownload", req -> {
            JSONObject user = user(s, req);
            JSONObject c = chapter(s, req);
            int price = c.getIntValue("price");
            if (price > 0 && (user == null || !bought(user, req))) {
                if (user == null || user.getIntValue("balance") < cost(c)) {
                    throw new StubServer.ApiError(2, "余额不足");
                }
                buy(user, req, cost(c));
            }
            return base(s, req, c, user);
        });

        // the reading report: the chapter's pop-ups and gifts, the server clock and neighbours
        s.route("/book/actual_read", req -> {
            JSONObject c = chapter(s, req);
            JSONObject answer = new JSONObject(true);
            if (c.getJSONObject("report") != null) {
                answer.putAll(c.getJSONObject("report"));
            }
            answer.put("in_bookshelf", inBookshelf(s, req, user(s, req)));
            answer.put("server_time", System.currentTimeMillis());
            answer.put("update_time", c.get("update_time"));
            JSONObject prev = neighbour(s, req, -1);
            JSONObject next = neighbour(s, req, 1);
            answer.put("previous_order", prev == null ? -1 : prev.getIntValue("order_num"));
            answer.put("previous_update_time", prev == null ? 0 : prev.getLongValue("update_time"));
            answer.put("next_order", next == null ? BACK_COVER_ORDER : next.getIntValue("order_num"));
            answer.put("next_update_time", next == null ? 0 : next.getLongValue("update_time"));
            return answer;
        });

        // what goes with the chapter's end: its paragraph talk (two shown) and one recommendation
        s.route("/book/chapter_extras", req -> {
            JSONObject answer = new JSONObject(true);
            JSONObject talk = talk(chapter(s, req));
            JSONArray list = talk.getJSONArray("list");
            talk.put("list", new JSONArray(list.subList(0, Math.min(2, list.size()))));
            answer.put("p_talk", talk);
            answer.put("rec", array(recommend(s, req, req.param("novel_id"))));
            return answer;
        });

        s.route("/paragraph/talk_list", req -> talk(chapter(s, req)));

        s.route("/recommend/bottom_adv", req -> {
            SearchRoutes.book(s, req.param("novel_id"));
            JSONObject adv = (JSONObject) s.data.getJSONObject("reader").getJSONObject("bottom_adv").clone();
            adv.put("image_url", url(req, adv.getString("image_url")));
            JSONObject list = new JSONObject(true);
            list.put("list", array(adv));
            JSONObject answer = new JSONObject(true);
            answer.put("bottom_adv", list);
            return answer;
        });
    }

    /**
     * What the reader's cover and back cover show, added to the catalog's answer: the book's
     * author and cover, its comment permission, its first two comments (see DetailRoutes) as hot
     * comments, and recommended books.
     */
    static void addBookFields(StubServer s, StubServer.Request req, JSONObject novel, JSONObject book) {
        String id = book.getString("id");
        JSONObject reader = s.data.getJSONObject("reader");
        novel.put("author", book.getString("author"));
        novel.put("cover_url", SearchRoutes.cover(req, book));
        novel.put("comment_permission", reader.getJSONObject("comment_permission").getString(id));
        JSONArray comments = DetailRoutes.list(DetailRoutes.details(s, id), "comments");
        JSONArray hot = new JSONArray();
        for (int i = 0; i < Math.min(2, comments.size()); i++) {
            hot.add(DetailRoutes.commentView(comments.getJSONObject(i), req.param("userid")));
        }
        novel.put("hot_comments", hot);
        novel.put("comment_count", comments.size());
        JSONObject rec = recommend(s, req, id);
        rec.put("template_type", 2);
        novel.put("rec_items", array(rec));
    }

    /** /recommend/book with page=book_tbc: books to read after this one. */
    static JSONObject bookTbc(StubServer s, StubServer.Request req) {
        JSONObject answer = new JSONObject(true);
        answer.put("rec", array(recommend(s, req, req.param("novel_id"))));
        return answer;
    }

    /** The recommended books other than this one. */
    private static JSONObject recommend(StubServer s, StubServer.Request req, String novelId) {
        JSONObject rec = s.data.getJSONObject("reader").getJSONObject("recommend");
        JSONArray items = new JSONArray();
        for (Object id : rec.getJSONArray("novel_ids")) {
            if (id.equals(novelId)) {
                continue;
            }
            JSONObject book = SearchRoutes.book(s, (String) id);
            JSONObject item = new JSONObject(true);
            item.put("cover", SearchRoutes.cover(req, book));
            item.put("name", book.getString("name"));
            item.put("schema", book.getString("link"));
            item.put("tag_name", book.getString("tag"));
            item.put("author_name", book.getString("author"));
            item.put("introduction", book.getString("intro"));
            item.put("category", book.getString("tag"));
            items.add(item);
        }
        JSONObject group = new JSONObject(true);
        group.put("title", rec.getString("title"));
        group.put("items", items);
        return group;
    }

    /** The fields every chapter answer has, with the whole text. */
    private static JSONObject base(StubServer s, StubServer.Request req, JSONObject c, JSONObject user) {
        JSONObject answer = new JSONObject(true);
        for (String key : new String[]{"id", "order_num", "title", "update_time", "paragraphs", "price"}) {
            answer.put(key, c.get(key));
        }
        JSONObject prev = neighbour(s, req, -1);
        JSONObject next = neighbour(s, req, 1);
        answer.put("previous_order", prev == null ? -1 : prev.getIntValue("order_num"));
        answer.put("next_order", next == null ? BACK_COVER_ORDER : next.getIntValue("order_num"));
        answer.put("page_type", 0);
        answer.put("cacheable", 1);
        answer.put("login_state", user == null ? 0 : 1);
        answer.put("coins", user == null ? 0 : user.getIntValue("balance"));
        answer.put("vouchers", user == null ? 0 : user.getIntValue("bond"));
        answer.put("account_name", user == null ? "" : user.getString("nickname"));
        answer.put("vip_level", user == null ? 0 : user.getIntValue("vip_level"));
        answer.put("in_bookshelf", inBookshelf(s, req, user));
        answer.put("discount_price", cost(c));
        answer.put("can_discount", 1);
        answer.put("discount", 8.0);
        return answer;
    }

    /** What the chapter costs: its discount price, 8.0折 of its price. */
    private static int cost(JSONObject c) {
        return c.getIntValue("price") * 8 / 10;
    }

    /** 1 when the book is on the signed-in user's bookshelf. */
    private static int inBookshelf(StubServer s, StubServer.Request req, JSONObject user) {
        return user != null && DetailRoutes.shelf(s, user.getString("uid")).contains(req.param("novel_id")) ? 1 : 0;
    }

    private static JSONObject talk(JSONObject c) {
        JSONArray talks = c.getJSONArray("talks");
        JSONObject talk = new JSONObject(true);
        talk.put("total_num", talks == null ? 0 : talks.size());
        talk.put("list", talks == null ? new JSONArray() : new JSONArray(talks));
        return talk;
    }

    /** The signed-in user the request names, or null. */
    private static JSONObject user(StubServer s, StubServer.Request req) {
        JSONObject user = AccountRoutes.find(s, "uid", req.param("userid"));
        return user != null && req.param("token").equals(user.getString("token")) ? user : null;
    }

    private static boolean bought(JSONObject user, StubServer.Request req) {
        return AccountRoutes.list(user, "bought_chapters").contains(req.param("novel_id") + ":" + req.param("order_num"));
    }

    private static void buy(JSONObject user, StubServer.Request req, int price) {
        user.put("balance", user.getIntValue("balance") - price);
        AccountRoutes.list(user, "bought_chapters").add(req.param("novel_id") + ":" + req.param("order_num"));
    }

    private static JSONObject chapter(StubServer s, StubServer.Request req) {
        JSONObject c = neighbour(s, req, 0);
        if (c == null) {
            throw new StubServer.ApiError(404, "no chapter " + req.param("order_num"));
        }
        return c;
    }

    /** The chapter at offset 0, before (-1) or after (1) the one the request names, or null. */
    private static JSONObject neighbour(StubServer s, StubServer.Request req, int offset) {
        List<JSONObject> list = DetailRoutes.realChapters(s, SearchRoutes.book(s, req.param("novel_id")).getString("id"));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIntValue("order_num") == req.intParam("order_num", -1)) {
                int j = i + offset;
                return j >= 0 && j < list.size() ? list.get(j) : null;
            }
        }
        return null;
    }

    private static JSONArray array(Object o) {
        JSONArray a = new JSONArray();
        a.add(o);
        return a;
    }

    /** A path on this server made a URL. */
    private static String url(StubServer.Request req, String path) {
        return "http://" + (req.host == null ? "localhost" : req.host) + path;
    }
}
