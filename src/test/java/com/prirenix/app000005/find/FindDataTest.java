/*
 * Exercises the find section's data models against the stub server. Each check confirms that a
 * model hands the parsed page to its listener, and that cursor values from one page are sent back
 * to fetch the next. Every call gets its own Heard, which records what the listener received and
 * blocks in got() until the call reports it is over. The models read the account uid and token
 * that logIn stores, so the order of logins and calls within a test decides which calls succeed.
 */
package com.prirenix.app000005.find;

import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.model.InOutComeModel;
import com.prirenix.app000005.find.model.WeekMonthModel;
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindDataTest {
    @BeforeClass
    public static void startServer() {
        // Only the side effect is wanted here; the tests call TestSupport.server() again when they
        // need its recorded requests.
        TestSupport.server();
    }

    /** What one call's listener heard: its data (null when none came) and whether it ended. */
    static class Heard<T> implements OnGetCommentSquareListListener, GetReplyRemindListener, GetInOutComeListener, OnGetWeekOrMonthListener {
        /**
         * Every onSuccess appends, so repeated deliveries are all kept, but got() returns only the
         * first.
         */
        final List<Object> data = new ArrayList<>();
        /**
         * Set by onEnd, onFailed and the BoardListBean success; the other successes still need
         * onEnd before got() stops waiting.
         */
        boolean over;

        @SuppressWarnings("unchecked")
        T got() {
            // Once over is true it stays true, so later got() calls on the same Heard return at
            // once; a call that ended without any success yields null.
            TestSupport.waitFor(() -> over);
            return data.isEmpty() ? null : (T) data.get(0);
        }

        public void onSuccess(CommentSquareList d) { data.add(d); }
        public void onSuccess(ReplyRmindListObject d) { data.add(d); }
        public void onSuccess(PurchaseHistoryObject d) { data.add(d); }
        public void onSuccess(BoardListBean d) { data.add(d); over = true; }
        public void onEnd() { over = true; }
        public void onFailed() { over = true; }
    }

    private static void logIn(String uid, String token) {
        // The models take the login from these two stored values; a mismatched pair is used below
        // to check the token is verified.
        SpUtils.putString("account_uid", uid);
        SpUtils.putString("account_token", token);
    }

    @Test
    public void findDataPagesByTheCursorsTheServerReturns() {
        logIn("10001", "t10001");
        CommentSquareModel comments = new CommentSquareModel();
        Heard<CommentSquareList> first = new Heard<>();
        // An empty cursor asks for the first page, whose first entry is c3.
        comments.getCommentSquare("", first);
        assertEquals("c3", first.got().list.get(0).id);
        Heard<CommentSquareList> next = new Heard<>();
        // The first page's lastAddTime is the cursor for the next one; the server saw it as
        // last_add_time 1700000200, and the second page holds only c1.
        comments.getCommentSquare(first.got().lastAddTime, next);
        assertEquals("c1", next.got().list.get(0).id);
        assertEquals(1, next.got().list.size());
        assertEquals("1700000200", TestSupport.server().lastRequest("/Comment/comment_square").param("last_add_time"));

        Heard<ReplyRmindListObject> replies = new Heard<>();
        comments.getReplyRemind("", replies);
        assertEquals("同感", replies.got().list.get(0).content);
        assertEquals(1, replies.got().list.size());

        Heard<PurchaseHistoryObject> income = new Heard<>();
        // The first page holds ids 4 then 3, so its lastId is 3, which is the last_id the server
        // receives for the next page.
        new InOutComeModel().getDataList("1", "1", "", income);
        // Joining both ids into one string checks their values and their order in a single
        // assertion.
        assertEquals("[4, 3]", "[" + income.got().list.get(0).id + ", " + income.got().list.get(1).id + "]");
        Heard<PurchaseHistoryObject> more = new Heard<>();
        new InOutComeModel().getDataList("1", "1", income.got().lastId, more);
        assertEquals("签到红包", more.got().list.get(0).title);
        assertEquals("3", TestSupport.server().lastRequest("/redpacket/mypacket").param("last_id"));

        Heard<BoardListBean> week = new Heard<>();
        // The token stored by logIn is sent with the board request, as the token parameter check
        // shows.
        new WeekMonthModel().getData("week", 1, week);
        assertEquals("书7", week.got().list.get(1).name);
        assertEquals("t10001", TestSupport.server().lastRequest("/top/lists").param("token"));
    }

    @Test
    public void failedCallsEndWithoutData() {
        // No logIn has run yet in this test, so these first two calls end without data.
        Heard<ReplyRmindListObject> loggedOut = new Heard<>();
        new CommentSquareModel().getReplyRemind("", loggedOut);
        assertEquals(null, loggedOut.got());
        Heard<PurchaseHistoryObject> noPackets = new Heard<>();
        new InOutComeModel().getDataList("1", "1", "", noPackets);
        assertEquals(null, noPackets.got());
        // a user's id with a token not theirs gets none of their replies
        logIn("10001", "t10002");
        Heard<ReplyRmindListObject> wrongToken = new Heard<>();
        new CommentSquareModel().getReplyRemind("", wrongToken);
        assertEquals(null, wrongToken.got());

        // The matching token is restored so the remaining calls can succeed.
        logIn("10001", "t10001");
        Heard<BoardListBean> noBoard = new Heard<>();
        // A period of "day" gets no board: the call ends and got() returns null.
        new WeekMonthModel().getData("day", 1, noBoard);
        assertEquals(null, noBoard.got());
        Heard<PurchaseHistoryObject> spent = new Heard<>();
        // With "2" as the first argument instead of "1", the server answers with a list of exactly
        // one entry.
        new InOutComeModel().getDataList("2", "1", "", spent);
        assertEquals("购买章节", spent.got().list.get(0).title);
        assertEquals(1, spent.got().list.size());
    }
}
