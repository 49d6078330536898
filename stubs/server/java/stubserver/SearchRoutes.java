/*
 * The search paths of the stub server: recommendations on the search screen, live suggestions and
 * paged results, computed from "books" and "search" in the data.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class SearchRoutes {
    static void register(final StubServer s) {
        // a book's cover picture: one colour per book
        s.route("/cover", req -> ComicRoutes.solidPng(req.intParam("id", 0) % 12 / 12f, 3, 4));

        // page=book_search: the books named in search.recommend, in its order; book_tbc: ReaderRoutes
        s.route("/recommend/book", req -> {
            if ("book_tbc".equals(req.param("page"))) {
                return ReaderRoutes.bookTbc(s, req);
            }
            if (!"book_search".equals(req.param("page"))) {
                throw new StubServer.ApiError(1, "unknown page: " + req.param("page"));
            }
            JSONObject rec = s.data.getJSONObject("search").getJSONObject("recommend");
            JSONArray items = new JSONArray();
            for (Object id : rec.getJSONArray("novel_ids")) {
                JSONObject book = book(s, String.valueOf(id));
                JSONObject item = new JSONObject(true);
                item.put("cover", cover(req, book));
                item.put("name", book.getString("name"));
                item.put("tag_name", book.getString("tag"));
                item.put("author_name", book.getString("author"));
                item.put("introduction", book.getString("intro"));
                item.put("schema", book.getString("link"));
                items.add(item);
            }
            JSONObject group = new JSONObject(true);
            group.put("title", rec.getString("title"));
            group.put("items", items);
            JSONArray groups = new JSONArray();
            groups.add(group);
            JSONObject data = new JSONObject(true);
            data.put("rec", groups);
            return data;
        });

        // one row per matching book, its name; a tap searches that name
        s.route("/book/search_real_time", req -> {
            JSONArray list = new JSONArray();
            int max = s.data.getJSONObject("search").getIntValue("suggest_size");
            for (JSONObject book : matches(s, req.param("words"))) {
                if (list.size() == max) {
                    break;
                }
                JSONObject item = new JSONObject(true);
                item.put("novel_id", book.getString("id"));
                item.put("novel_name", book.getString("name"));
                item.put("author_name", book.getString("author"));
                item.put("schema", "wandu://search?keyword=" + encode(book.getString("name")));
                list.add(item);
            }
            return list;
        });

        // type=new: the first page; type=next: the page after the book last_id
        s.route("/book/search", req -> {
            List<JSONObject> found = matches(s, req.param("words"));
            int from = 0;
            if ("next".equals(req.param("type"))) {
                from = found.size();
                for (int i = 0; i < found.size(); i++) {
                    if (found.get(i).getString("id").equals(req.param("last_id"))) {
                        from = i + 1;
                    }
                }
            }
            int size = s.data.getJSONObject("search").getIntValue("page_size");
            JSONArray list = new JSONArray();
            for (JSONObject book : found.subList(from, Math.min(found.size(), from + size))) {
                JSONObject item = new JSONObject(true);
                item.put("novel_id", book.getString("id"));
                item.put("novel_name", book.getString("name"));
                item.put("author_name", book.getString("author"));
                item.put("tag_name", book.getString("tag"));
                item.put("summary", book.getString("intro"));
                item.put("pic", cover(req, book));
                item.put("schema", book.getString("link"));
                list.add(item);
            }
            JSONObject page = new JSONObject(true);
            page.put("cnt", String.valueOf(found.size()));
            page.put("words", req.param("words"));
            page.put("list", list);
            return page;
        });
    }

    /** The books whose name or author contains the words (ignoring case); none for no words. */
    private static List<JSONObject> matches(StubServer s, String words) {
        List<JSONObject> found = new ArrayList<>();
        String w = words.trim().toLowerCase();
        if (w.isEmpty()) {
            return found;
        }
        JSONArray books = s.data.getJSONArray("books");
        for (int i = 0; i < books.size(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.getString("name").toLowerCase().contains(w) || book.getString("author").toLowerCase().contains(w)) {
                found.add(book);
            }
        }
        return found;
    }

    static JSONObject book(StubServer s, String id) {
        JSONArray books = s.data.getJSONArray("books");
        for (int i = 0; i < books.size(); i++) {
            if (id.equals(books.getJSONObject(i).getString("id"))) {
                return books.getJSONObject(i);
            }
        }
        throw new StubServer.ApiError(404, "no book " + id);
    }

    /** The cover's path made a URL on this server. */
    static String cover(StubServer.Request req, JSONObject book) {
        return "http://" + (req.host == null ? "localhost" : req.host) + book.getString("cover");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
