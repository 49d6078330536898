/*
 * The stub server's end-of-book paths: the read-through page of a book (finished or still
 * updating, the author's other book, the other books of its tag) and the update reminder.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ReadThroughRoutes {
    static void register(final StubServer s) {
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

    static JSONArray reminders(StubServer s, JSONObject user) {
        return AccountRoutes.list(user, "update_reminders");
    }
}
