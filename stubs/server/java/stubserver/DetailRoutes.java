/*
 * The stub server's book detail paths: the detail of a novel or comic (its chapters are those of
 * CatalogRoutes), the swap of a recommendation row, bookshelf adds, comments (list, detail, like, write) and rewards. A book is
 * its entry in "books" plus its "book_details" entry; what users do is stored there (comments,
 * likes, rewards) and under "bookshelves" (the ids on each user's shelf).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DetailRoutes {
    static final int NO_BOOK = 20001;
    static final int NO_COMMENT = 20002;
    static final int IN_BOOKSHELF = 20004;
    static final int BALANCE_SHORT = 20006;
    static final int SWITCH_PAGE = 4;

    static void register(final StubServer s) {
        s.route("/Book/detail_v2", req -> {
            String id = req.param("novel_id");
            JSONObject details = details(s, id);
            JSONObject novel = new JSONObject(true);
            JSONObject book = SearchRoutes.book(s, id);
            novel.put("id", id);
            novel.put("name", book.getString("name"));
            novel.put("author", book.getString("author"));
            novel.put("tag", book.getString("tag"));
            novel.put("introduction", book.getString("intro"));
            novel.put("cover_url", SearchRoutes.cover(req, book));
            for (Map.Entry<String, Object> e : details.entrySet()) {
                if (!e.getKey().matches("comments|rewards|reward_schema|rec_items|limit_seconds_left|type")) {
                    novel.put(e.getKey(), e.getValue());
                }
            }
            if (details.containsKey("limit_seconds_left")) {
                novel.put("limit_end_time", System.currentTimeMillis() / 1000 + details.getLongValue("limit_seconds_left"));
            }
            List<JSONObject> chapters = realChapters(s, id);
            novel.put("chapter_count", chapters.size());
            if (!chapters.isEmpty() && details.getIntValue("type") == 0) {
                novel.put("latest_chapter", chapters.get(chapters.size() - 1));
            }
            novel.put("bookshelf_status", shelf(s, req.param("userid")).contains(id) ? 1 : 0);
            JSONArray comments = list(details, "comments");
            JSONArray shown = new JSONArray();
            for (int i = 0; i < Math.min(3, comments.size()); i++) {
                shown.add(commentView(comments.getJSONObject(i), req.param("userid")));
            }
            novel.put("comments", shown);
            novel.put("comment_count", comments.size());
            novel.put("reward_ranking", ranking(details));
            novel.put("rec_items", recItems(s, req, id, details));
            return novel;
        });

        // the next page (after pn) of the other books, for the row at loc
        s.route("/recommend/book_switch", req -> {
            JSONObject details = details(s, req.param("novel_id"));
            for (Object o : list(details, "rec_items")) {
                JSONObject block = (JSONObject) o;
                if (block.getIntValue("loc") == req.intParam("loc", -1) && block.getBooleanValue("show_change")) {
                    return swapped(s, req, req.param("novel_id"), block, req.intParam("pn", 1) + 1);
                }
            }
            throw new StubServer.ApiError(1, "no row at loc " + req.param("loc"));
        });

        s.route("/bookshelf/add", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            String id = req.param("novel_id");
            details(s, id);
            JSONArray shelf = shelf(s, user.getString("uid"));
            if (shelf.contains(id)) {
                throw new StubServer.ApiError(IN_BOOKSHELF, "已在书架");
            }
            shelf.add(id);
            return null;
        });

        // newest first
        s.route("/Comment/comment_list", req -> {
            JSONArray answer = new JSONArray();
            for (Object o : list(details(s, req.param("novel_id")), "comments")) {
                answer.add(commentView((JSONObject) o, req.param("userid")));
            }
            return answer;
        });

        s.route("/Comment/comment_detail", req -> commentView(comment(s, req.param("comment_id")), req.param("userid")));

        s.route("/Comment/like", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            JSONObject comment = comment(s, req.param("comment_id"));
            JSONArray likers = list(comment, "likers");
            if ("1".equals(req.param("type")) && !likers.contains(user.getString("uid"))) {
                likers.add(user.getString("uid"));
                comment.put("like_count", comment.getIntValue("like_count") + 1);
            }
            return null;
        });

        s.route("/Comment/write_comment", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            JSONObject details = details(s, req.param("novel_id"));
            if (req.param("content").trim().isEmpty()) {
                throw new StubServer.ApiError(30003, "书评内容不能为空");
            }
            int count = 0;
            for (Object o : s.data.getJSONObject("book_details").values()) {
                count += list((JSONObject) o, "comments").size();
            }
            JSONObject comment = new JSONObject(true);
            comment.put("comment_id", "bc" + (count + 1));
            comment.put("uid", user.getString("uid"));
            comment.put("user_name", user.getString("nickname"));
            comment.put("avatar_url", user.getString("avatar"));
            comment.put("content", req.param("content").trim());
            comment.put("rating", Float.parseFloat(req.param("rating").isEmpty() ? "0" : req.param("rating")));
            comment.put("time", "刚刚");
            comment.put("level", user.getIntValue("user_level"));
            comment.put("vip_level", user.getIntValue("vip_level"));
            list(details, "comments").add(0, comment);
            JSONObject answer = new JSONObject();
            answer.put("comment_id", comment.getString("comment_id"));
            return answer;
        });

        // book coins from the user's balance to the book's reward ranking
        s.route("/reward/send", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            JSONObject details = details(s, req.param("novel_id"));
            int amount = req.intParam("amount", 0);
            if (amount <= 0) {
                throw new StubServer.ApiError(30004, "请选择打赏数额");
            }
            if (user.getIntValue("balance") < amount) {
                throw new StubServer.ApiError(BALANCE_SHORT, "书豆余额不足");
            }
            user.put("balance", user.getIntValue("balance") - amount);
            JSONObject reward = new JSONObject(true);
            reward.put("user_name", user.getString("nickname"));
            reward.put("avatar_url", user.getString("avatar"));
            reward.put("amount", amount);
            list(details, "rewards").add(reward);
            JSONObject record = new JSONObject(true);
            record.put("consumption_id", "r" + list(details, "rewards").size() + "_" + req.param("novel_id"));
            record.put("share", details.getJSONObject("share_info"));
            return record;
        });
    }

    /** The book's details: its "book_details" entry, or an empty one for a book listed only in "books". */
    static JSONObject details(StubServer s, String id) {
        JSONObject all = s.data.getJSONObject("book_details");
        if (!all.containsKey(id)) {
            try {
                SearchRoutes.book(s, id);
            } catch (StubServer.ApiError e) {
                throw new StubServer.ApiError(NO_BOOK, "书籍不存在");
            }
            all.put(id, new JSONObject(true));
        }
        return all.getJSONObject(id);
    }

    static JSONArray list(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    static JSONArray shelf(StubServer s, String uid) {
        JSONObject shelves = s.data.getJSONObject("bookshelves");
        if (shelves.getJSONArray(uid) == null) {
            shelves.put(uid, new JSONArray());
        }
        return shelves.getJSONArray(uid);
    }

    /** The book's chapters (see CatalogRoutes) to read, without cover or back-cover entries. */
    static List<JSONObject> realChapters(StubServer s, String id) {
        List<JSONObject> chapters = new ArrayList<>();
        for (Object o : CatalogRoutes.chapters(s, id)) {
            if (((JSONObject) o).getIntValue("page_type") == 0) {
                chapters.add((JSONObject) o);
            }
        }
        return chapters;
    }

    static JSONObject comment(StubServer s, String id) {
        for (Object details : s.data.getJSONObject("book_details").values()) {
            for (Object o : list((JSONObject) details, "comments")) {
                if (id.equals(((JSONObject) o).getString("comment_id"))) {
                    return (JSONObject) o;
                }
            }
        }
        throw new StubServer.ApiError(NO_COMMENT, "评论不存在");
    }

    /** A stored comment as the asking user sees it: whether they liked it, and its reply count. */
    static JSONObject commentView(JSONObject comment, String uid) {
        JSONObject view = new JSONObject(true);
        view.putAll(comment);
        view.remove("uid");
        view.remove("likers");
        view.put("liked", list(comment, "likers").contains(uid) ? 1 : 0);
        view.put("reply_count", list(comment, "replies").size());
        return view;
    }

    /** The rewards summed per user, largest first. */
    static JSONObject ranking(JSONObject details) {
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (Object o : list(details, "rewards")) {
            JSONObject reward = (JSONObject) o;
            JSONObject item = byUser.get(reward.getString("user_name"));
            if (item == null) {
                item = new JSONObject(true);
                item.put("avatar_url", reward.getString("avatar_url"));
                item.put("user_name", reward.getString("user_name"));
                byUser.put(reward.getString("user_name"), item);
            }
            item.put("amount", item.getIntValue("amount") + reward.getIntValue("amount"));
        }
        List<JSONObject> items = new ArrayList<>(byUser.values());
        items.sort((a, b) -> b.getIntValue("amount") - a.getIntValue("amount"));
        JSONObject ranking = new JSONObject(true);
        ranking.put("schema", details.getString("reward_schema"));
        ranking.put("items", items);
        return ranking;
    }

    /** The book's recommendation rows: books named by id, a swappable row of the other books, or items as given. */
    static JSONArray recItems(StubServer s, StubServer.Request req, String id, JSONObject details) {
        JSONArray rows = new JSONArray();
        for (Object o : list(details, "rec_items")) {
            JSONObject block = (JSONObject) o;
            if (block.getBooleanValue("show_change")) {
                rows.add(swapped(s, req, id, block, 1));
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(block);
            row.remove("novel_ids");
            if (block.containsKey("novel_ids")) {
                JSONArray items = new JSONArray();
                for (Object bookId : block.getJSONArray("novel_ids")) {
                    items.add(child(req, SearchRoutes.book(s, String.valueOf(bookId))));
                }
                row.put("items", items);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The row with page number page: SWITCH_PAGE of the other books, going round. */
    static JSONObject swapped(StubServer s, StubServer.Request req, String id, JSONObject block, int page) {
        List<JSONObject> others = new ArrayList<>();
        for (Object o : s.data.getJSONArray("books")) {
            if (!id.equals(((JSONObject) o).getString("id"))) {
                others.add((JSONObject) o);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < Math.min(SWITCH_PAGE, others.size()); i++) {
            items.add(child(req, others.get(((page - 1) * SWITCH_PAGE + i) % others.size())));
        }
        JSONObject row = new JSONObject(true);
        row.putAll(block);
        row.put("page", page);
        row.put("items", items);
        return row;
    }

    static JSONObject child(StubServer.Request req, JSONObject book) {
        JSONObject item = new JSONObject(true);
        item.put("cover", SearchRoutes.cover(req, book));
        item.put("name", book.getString("name"));
        item.put("schema", book.getString("link"));
        item.put("reason", book.getString("tag"));
        item.put("author_name", book.getString("author"));
        item.put("introduction", book.getString("intro"));
        return item;
    }
}
