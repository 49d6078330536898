/*
 * The home tabs' paths: the essence channels, the find list, and the find tab's data calls
 * (comment square, reply reminders, red packets, boards), answered from stub-data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class EssenceFindRoutes {
    /** Entries in one page of the paged lists. */
    static final int PAGE_SIZE = 2;

    static void register(final StubServer s) {
        // Each channel's novel_ids become its novels: the book (from "books") with what the essence
        // rows add to it, its link, and the channel's type and title.
        s.route("/essence/channels", req -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("essence_channels")) {
                JSONObject channel = (JSONObject) ((JSONObject) o).clone();
                JSONArray ids = (JSONArray) channel.remove("novel_ids");
                JSONArray novels = new JSONArray();
                for (Object id : ids == null ? new JSONArray() : ids) {
                    JSONObject novel = (JSONObject) find(s.data.getJSONArray("essence_novels"), "id", String.valueOf(id)).clone();
                    JSONObject book = SearchRoutes.book(s, String.valueOf(id));
                    novel.put("name", book.getString("name"));
                    novel.put("author", book.getString("author"));
                    novel.put("tag", book.getString("tag"));
                    novel.put("introduction", book.getString("intro"));
                    novel.put("cover_url", SearchRoutes.cover(req, book));
                    novel.put("link", book.getString("link"));
                    novel.put("channel_type", channel.getString("type"));
                    novel.put("channel_title", channel.getString("title"));
                    novels.add(novel);
                }
                channel.put("novels", novels);
                out.add(channel);
            }
            return out;
        });
        s.route("/find/list", req -> s.data.getJSONArray("find_items"));
        s.route("/Comment/comment_square", req -> page(s.data.getJSONArray("comments_square"),
                x -> true, "add_time", req.param("last_add_time"), "last_add_time"));
        s.route("/Comment/reply_comment_remind_list", req -> {
            String uid = loggedIn(s, req);
            return page(s.data.getJSONArray("comment_replies"), x -> uid.equals(x.getString("to_userid")),
                    "add_time", req.param("last_add_time"), "last_add_time");
        });
        s.route("/redpacket/mypacket", req -> {
            String uid = loggedIn(s, req);
            return page(s.data.getJSONArray("red_packets"), x -> uid.equals(x.getString("userid"))
                            && req.param("type").equals(x.getString("type"))
                            && req.param("financial_type").equals(x.getString("financial_type")),
                    "id", req.param("last_id"), "last_id");
        });
        s.route("/top/lists", req -> {
            for (Object o : s.data.getJSONArray("top_lists")) {
                JSONObject board = (JSONObject) o;
                if (board.getString("name").equals(req.param("name")) && board.getString("type").equals(req.param("type"))) {
                    return board;
                }
            }
            throw new StubServer.ApiError(404, "no such board");
        });
    }

    private static String loggedIn(StubServer s, StubServer.Request req) {
        return AccountRoutes.auth(s, req).getString("uid");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.ApiError(404, "no " + key + " " + value);
    }

    /**
     * The entries that match, newest (largest sortKey) first, after the cursor when one is given;
     * one page of them, with the cursor of its last entry (the given one for an empty page).
     */
    private static JSONObject page(JSONArray all, Predicate<JSONObject> match, String sortKey, String cursor, String cursorName) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : all) {
            JSONObject row = (JSONObject) o;
            if (match.test(row) && (cursor.isEmpty() || row.getLongValue(sortKey) < Long.parseLong(cursor))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(sortKey)).reversed());
        List<JSONObject> page = rows.subList(0, Math.min(PAGE_SIZE, rows.size()));
        JSONObject out = new JSONObject(true);
        out.put("list", page);
        out.put(cursorName, page.isEmpty() ? cursor : page.get(page.size() - 1).getString(sortKey));
        return out;
    }
}
