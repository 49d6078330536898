/*
 * Helpers for the reader tests: they build the reader's intent, start it under Robolectric and
 * poll until a given chapter and page type shows. signIn edits the shared stub server's user
 * record and the stored account, with nothing bought. tap and drag send touch events straight to
 * the reader's view, then step the main looper and call computeScroll, since nothing draws the
 * view. quiesce waits out the reader's requests at the end of a test.
 */
package com.prirenix.app000005.reader;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static com.prirenix.app000005.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the reader as its callers do, signing in a reader of the tests' own with a balance, and
 * touching the page. Under the h130dp screen the tests use, chapter 1 of book 1 lays out as 3
 * pages.
 */
class ReaderTesting {
    /**
     * signIn derives the token as "t" plus this id, both on the server and in the stored account.
     */
    static final String UID = "70001";

    static Intent intent(String novelId, int order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class).putExtra("NOVEL_ID", novelId);
        // An order of -1 leaves CHAPTER_ORDER out, so only NOVEL_ID is sent.
        return order == -1 ? intent : intent.putExtra("CHAPTER_ORDER", order);
    }

    static ReaderActivity open(Intent intent) {
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    /** Opens the reader at the chapter and waits for a page of the type. */
    static ReaderActivity open(String novelId, int order, int pageType) {
        ReaderActivity a = open(intent(novelId, order));
        waitPage(a, order, pageType);
        return a;
    }

    static void waitPage(ReaderActivity a, int order, int pageType) {
        // page(a) is read again on each poll, as the view's current contents change while chapters
        // load.
        waitFor(() -> page(a) != null && page(a).chapterOrder == order && page(a).pageType == pageType);
    }

    static PageContents page(ReaderActivity a) {
        return a.readerView.currentPageContents;
    }

    /**
     * Signs in the tests' reader, whose balance on the server this sets; nothing bought yet, and no
     * book bought without asking.
     */
    static JSONObject signIn(int balance) {
        StubServer s = TestSupport.server();
        JSONObject user = null;
        // If the id appears twice, the last match is the record that gets changed.
        for (Object o : s.data.getJSONArray("users")) {
            if (UID.equals(((JSONObject) o).getString("uid"))) {
                user = (JSONObject) o;
            }
        }
        if (user == null) {
            user = new JSONObject();
            user.put("uid", UID);
            user.put("token", "t" + UID);
            user.put("nickname", "测试读者");
            s.data.getJSONArray("users").add(user);
        }
        user.put("balance", balance);
        // Clears what an earlier test may have left on this shared record.
        user.remove("bought_chapters");
        user.remove("auto_buy");
        SpUtils.putString("account_uid", UID);
        SpUtils.putString("account_token", "t" + UID);
        return user;
    }

    /** A tap at the fractions of the page's width and height; a turn it starts is finished. */
    static void tap(ReaderActivity a, float fx, float fy) {
        // On a 400×600 px view, tap(a, 0.9f, 0.5f) lands at (360, 300).
        float x = a.readerView.getWidth() * fx, y = a.readerView.getHeight() * fy;
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        touch(a, MotionEvent.ACTION_UP, x, y);
        settle(a);
    }

    /** A drag from the middle by dx px (negative forward); a turn it starts is finished. */
    static void drag(ReaderActivity a, float dx) {
        float x = a.readerView.getWidth() / 2f, y = a.readerView.getHeight() / 2f;
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        // A short first move of 6 px in dx's direction comes before the full one: with dx = -200
        // the moves go to x-6, then x-200.
        touch(a, MotionEvent.ACTION_MOVE, x + Math.signum(dx) * 6, y);
        touch(a, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(a, MotionEvent.ACTION_UP, x + dx, y);
        settle(a);
    }

    private static void touch(ReaderActivity a, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        a.readerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Waits until the reader's requests have been quiet for 300 ms and their answers are handled,
     * so that none reaches a later test.
     */
    static void quiesce() {
        String[] paths = {"/book/catalog", "/book/chapter", "/book/actual_read", "/book/chapter_extras",
                "/recommend/book", "/recommend/bottom_adv", "/download/dodownload", "/paragraph/talk_list"};
        List<Object> last = new ArrayList<>();
        // The loop ends after 300 ms with no change, or 5 s after it starts, however busy the
        // requests stay.
        long stable = System.currentTimeMillis(), end = stable + 5000;
        while (System.currentTimeMillis() - stable < 300 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            List<Object> now = new ArrayList<>();
            for (String path : paths) {
                now.add(TestSupport.server().lastRequest(path));
            }
            // Lists compare element by element, so a new last request on any one path restarts the
            // 300 ms.
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            }
        }
        // Delivers answers posted after the last check.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets a page turn run to its end, as the view's drawing would. */
    static void settle(ReaderActivity a) {
        // Twelve steps of 50 ms give a turn 600 ms of looper time. computeScroll is called by hand
        // because the view is never drawn, and View.draw is what would call it.
        for (int i = 0; i < 12; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            a.readerView.computeScroll();
        }
    }
}
