/*
 * The stub server's catalog and end-of-book paths: a book's chapter list (from "chapters", keyed
 * by book id), the read-through page of a book (finished or still updating, the author's other
 * book, the other books of its tag) and the update reminder.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CatalogRoutes {
    private static final String[] CATALOG_KEYS = {"id", "order_num", "title", "page_type", "version",
            "update_time", "cover_url", "status_text"};

    static void register(final StubServer s) {
        // the book's chapters, catalog fields only, in order
        s.route("/book/catalog", req -> {
            JSONObject book = SearchRoutes.book(s, req.param("novel_id"));
            JSONArray chapters = new JSONArray();
            for (Object o : chapters(s, book.getString("id"))) {
                JSONObject entry = new JSONObject(true);
                for (String key : CATALOG_KEYS) {
                    if (((JSONObject) o).containsKey(key)) {
                        entry.put(key, ((JSONObject) o).get(key));
                    }
                }
                chapters.add(entry);
            }
            JSONObject novel = new JSONObject(true);
            novel.put("id", book.getString("id"));
            novel.put("name", book.getString("name"));
            novel.put("chapter_count", chapters.size());
            novel.put("chapters", chapters);
            return novel;
        });

        s.route("/Recommend/readThrough", req -> {
            JSONObject book = SearchRoutes.book(s, req.param("novel_id"));
            JSONObject user = AccountRoutes.find(s, "uid", req.param("userid"));
            JSONObject data = new JSONObject(true);
            data.put("status", book.getIntValue("finished"));
            data.put("open_remind", user != null && reminders(s, user).contains(book.getString("id")) ? 1 : 0);
            data.put("read_time_text_1", "恭喜你读完《" + book.getString("name") + "》");
            data.put("read_time_text_2", book.getString("author") + "的作品");
            JSONObject share = new JSONObject(true);
            share.put("title", book.getString("name"));
            share.put("content", book.getString("intro"));
            share.put("image_url", SearchRoutes.cover(req, book));
            share.put("url", book.getString("link"));
            data.put("share_info", share);
            JSONArray books = new JSONArray();
            for (Object o : s.data.getJSONArray("books")) {
                JSONObject other = (JSONObject) o;
                if (other == book) {
                    continue;
                }
                if (other.getString("author").equals(book.getString("author")) && !data.containsKey("author_new_book")) {
                    JSONObject newBook = new JSONObject(true);
                    newBook.put("link", other.getString("link"));
                    newBook.put("cover", SearchRoutes.cover(req, other));
                    newBook.put("novel_name", other.getString("name"));
                    newBook.put("introduction", other.getString("intro"));
                    newBook.put("account_balance", user == null ? "" : user.getString("balance"));
                    data.put("author_new_book", newBook);
                } else if (other.getString("tag").equals(book.getString("tag")) || books.size() < 3) {
                    JSONObject item = new JSONObject(true);
                    item.put("cover", SearchRoutes.cover(req, other));
                    item.put("name", other.getString("name"));
                    item.put("introduction", other.getString("intro"));
                    item.put("schema", other.getString("link"));
                    books.add(item);
                }
            }
            data.put("books", books);
            return data;
        });

        // type 1 turns the signed-in user's update reminder for the book on, 2 off
        s.route("/remind/paragraph_update", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            JSONArray reminders = reminders(s, user);
            String novelId = SearchRoutes.book(s, req.param("novel_id")).getString("id");
            reminders.remove(novelId);
            if ("1".equals(req.param("type"))) {
                reminders.add(novelId);
            }
            return null;
        });
    }

    /** The book's chapters in the data, in order; none when it has no entry. */
    static JSONArray chapters(StubServer s, String novelId) {
        JSONObject all = s.data.getJSONObject("chapters");
        JSONArray list = all == null ? null : all.getJSONArray(novelId);
        return list == null ? new JSONArray() : list;
    }

    static JSONArray reminders(StubServer s, JSONObject user) {
        return AccountRoutes.list(user, "update_reminders");
    }
}
