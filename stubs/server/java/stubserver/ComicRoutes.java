/*
 * The stub server's comic paths: a comic chapter by id or order number (from data.chapters, where
 * the catalog finds it too) with its images and pay state for the requesting user, buying it when
 * asked or by the user's auto-buy choice; and the page images themselves. A paid chapter is
 * bought from the user's balance (书券 "bond" first, then 书豆 "balance"); bought chapter ids are
 * kept in the user's "comic_bought", the books bought without asking in "comic_auto_buy". A
 * share-to-read chapter is read once the user's share of it is reported to its share_task_id.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class ComicRoutes {
    static void register(final StubServer s) {
        s.route("/comic/chapter", req -> {
            String novelId = req.param("novel_id");
            JSONArray chapters = chapters(s, novelId);
            int index = -1;
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                if (req.param("chapter_id").isEmpty() ? c.getIntValue("order_num") == req.intParam("order_num", -1)
                        : c.getString("id").equals(req.param("chapter_id"))) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new StubServer.ApiError(404, "没有这一话");
            }
            JSONObject c = chapters.getJSONObject(index);
            JSONObject user = user(s, req);
            if (user != null && "1".equals(req.param("buy"))) {
                // consumption_remind 0: later chapters of the book are bought without asking
                JSONArray auto = AccountRoutes.list(user, "comic_auto_buy");
                auto.remove(novelId);
                if ("0".equals(req.param("consumption_remind"))) {
                    auto.add(novelId);
                }
            }
            String shareTask = "chapter_" + c.getString("id");
            boolean readable = price(c) == 0 && (c.getJSONObject("compel_share") == null || PayShareRoutes.shared(user, shareTask))
                    || user != null && bought(user).contains(c.getString("id"));
            if (!readable && user != null && c.getJSONObject("compel_share") == null
                    && ("1".equals(req.param("buy")) || AccountRoutes.list(user, "comic_auto_buy").contains(novelId))) {
                readable = buy(user, c);
            }

            JSONObject data = new JSONObject(true);
            data.put("title", c.getString("title"));
            data.put("order_num", c.getIntValue("order_num"));
            data.put("before_order_num", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("order_num") : 0);
            data.put("next_order_num", index < chapters.size() - 1 ? chapters.getJSONObject(index + 1).getIntValue("order_num") : 0);
            data.put("show_pay", readable ? 0 : 1);
            data.put("pay_status", price(c) == 0 ? 0 : readable ? 1 : 2);
            data.put("pay_status_text", price(c) == 0 ? "免费" : readable ? "已购买" : "付费");
            JSONArray images = new JSONArray();
            for (int p = 0; readable && p < c.getJSONArray("pages").size(); p++) {
                JSONArray size = c.getJSONArray("pages").getJSONArray(p);
                JSONObject image = new JSONObject(true);
                image.put("width", size.getIntValue(0));
                image.put("height", size.getIntValue(1));
                image.put("image", "http://" + (req.host == null ? "localhost" : req.host)
                        + "/comic/image?chapter_id=" + c.getString("id") + "&page=" + (p + 1));
                images.add(image);
            }
            data.put("images", images);
            data.put("has_login", user == null ? 0 : 1);
            data.put("nickname", user == null ? "" : user.getString("nickname"));
            data.put("vip_level", user == null ? 0 : user.getIntValue("vip_level"));
            data.put("egold", user == null ? 0 : user.getIntValue("balance"));
            data.put("coupon", user == null ? 0 : user.getIntValue("bond"));
            data.put("paragraph_cost", c.getIntValue("price"));
            data.put("paragraph_egold", price(c));
            data.put("has_discount", c.containsKey("discount") ? 1 : 0);
            data.put("discount", c.getFloatValue("discount"));
            data.put("pay_descr", SearchRoutes.book(s, novelId).getString("pay_descr"));
            data.put("consumption_remind", user != null && AccountRoutes.list(user, "comic_auto_buy").contains(novelId) ? 0 : 1);
            if (!readable && c.getJSONObject("compel_share") != null) {
                data.put("compel_share", c.getJSONObject("compel_share"));
                data.put("share_task_id", PayShareRoutes.shareCallback(shareTask));
            }
            return data;
        });

        // one solid-colour page image, its colour picked by chapter and page
        s.route("/comic/image", req -> solidPng((req.intParam("chapter_id", 0) * 5 + req.intParam("page", 0)) % 12 / 12f, 4, 6));
    }

    /** The comic's chapters (data.chapters, as its catalog lists them); an error when it has none. */
    private static JSONArray chapters(StubServer s, String novelId) {
        JSONArray chapters = CatalogRoutes.chapters(s, novelId);
        if (chapters.isEmpty()) {
            throw new StubServer.ApiError(404, "没有这部漫画");
        }
        return chapters;
    }

    /** The signed-in user the request names, or null. */
    private static JSONObject user(StubServer s, StubServer.Request req) {
        JSONObject user = AccountRoutes.find(s, "uid", req.param("userid"));
        return user != null && req.param("token").equals(user.getString("token")) ? user : null;
    }

    /** What the chapter costs: its price, with its discount (in tenths, 8.0 = 80%) applied. */
    private static int price(JSONObject c) {
        int price = c.getIntValue("price");
        return c.containsKey("discount") ? Math.round(price * c.getFloatValue("discount") / 10) : price;
    }

    private static JSONArray bought(JSONObject user) {
        return AccountRoutes.list(user, "comic_bought");
    }

    /** Buys the chapter when the user's balance covers it; whether it is bought. */
    private static boolean buy(JSONObject user, JSONObject c) {
        int price = price(c);
        int bond = user.getIntValue("bond");
        int balance = user.getIntValue("balance");
        if (bond + balance < price) {
            return false;
        }
        int fromBond = Math.min(bond, price);
        user.put("bond", bond - fromBond);
        user.put("balance", balance - (price - fromBond));
        bought(user).add(c.getString("id"));
        return true;
    }

    /** A small PNG of one colour (hue 0..1), as the stub's pictures are. */
    static StubServer.Raw solidPng(float hue, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, Color.HSBtoRGB(hue, 0.5f, 0.9f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StubServer.Raw("image/png", out.toByteArray());
    }
}
