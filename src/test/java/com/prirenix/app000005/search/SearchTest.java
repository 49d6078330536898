/*
 * Robolectric tests of the search screen against the shared stub server: the home entry,
 * recommendation cards, suggestions, paged results, the no-result view, the saved history and a
 * search link that sets the hint. Links to book details never open a screen, because setUp swaps
 * the book_detail handler in the factory's static map for one that records them in routed, and
 * tearDown puts the old handler back. The adapter is in suggestion mode while its result count is
 * null and in result mode once it has one, and the helpers wait on that switch.
 */
package com.prirenix.app000005.search;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;
import com.prirenix.app000005.common.utils.schema.SchemaHandlerFactory;
import com.prirenix.app000005.widget.XFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.prirenix.app000005.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set once per class; the tests read the server's last recorded requests from it.
     */
    private static StubServer server;
    /** Links routed to the book_detail host while a test runs (its handler is swapped for this). */
    private final List<String> routed = new ArrayList<>();
    /**
     * The handler held before the swap, or null if book_detail had none; tearDown restores from
     * it.
     */
    private SchemaHandler bookDetail;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        SearchActivity.searchHint = "";
        // Map.put returns the previous handler, which is kept for tearDown.
        bookDetail = handlers().put("book_detail", (context, schema, extras) -> routed.add(schema.toString()));
    }

    @After
    public void tearDown() throws Exception {
        // With no earlier handler, the test handler is removed, so the map ends as it began.
        if (bookDetail == null) {
            handlers().remove("book_detail");
        } else {
            handlers().put("book_detail", bookDetail);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, SchemaHandler> handlers() throws Exception {
        // HANDLERS is a private static field, so it is read by reflection; get(null) works because
        // no instance is needed.
        Field f = SchemaHandlerFactory.class.getDeclaredField("HANDLERS");
        f.setAccessible(true);
        return (Map<String, SchemaHandler>) f.get(null);
    }

    private static SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static SearchActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    private static EditText box(SearchActivity a) {
        return a.findViewById(R.id.search_activity_keyword_edit_text);
    }

    private static SearchResultAdapter adapter(SearchActivity a) {
        XListView list = a.findViewById(R.id.search_result_list_view);
        // XListView wraps the adapter in a HeaderViewListAdapter for its header and footer, so the
        // search adapter is unwrapped to reach its state.
        return (SearchResultAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row's view as the list would show it. */
    private static View row(SearchActivity a, int position) {
        // Each call builds a new row view, not the one on screen; a click on it still runs
        // whatever listener the adapter set.
        return adapter(a).getView(position, null, a.findViewById(R.id.search_result_list_view));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types the words, lets their suggestions come, then presses the keyboard's search key. */
    private static void search(SearchActivity a, String words) {
        box(a).setText(words);
        // A null result count with items loaded means the adapter is showing suggestions for these
        // words, so the search key starts from a settled state.
        waitFor(() -> adapter(a).getResultCount() == null && adapter(a).getItems() != null);
        box(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter(a).getResultCount() != null);
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    private static void scrollToEnd(XListView list) {
        // One list height reaches the end of these short lists. Reporting the idle scroll state by
        // hand is what prompts the next page here.
        list.scrollListBy(list.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void homeSearchEntryOpensSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView entry = home.findViewById(R.id.home_search_entry);
        assertEquals("书名/作者/主角名", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = open(started);
        assertEquals("书名/作者/主角名", box(search).getHint().toString());
    }

    @Test
    public void recommendationsFillCardsAndRouteLinks() {
        SearchActivity a = open();
        waitFor(() -> a.findViewById(R.id.ll_search_rec).getVisibility() == View.VISIBLE);
        // The recommendation request names this screen as its page.
        assertEquals("book_search", server.lastRequest("/recommend/book").param("page"));
        assertEquals("大家都在搜", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        int[] cards = {R.id.novel_1_view, R.id.novel_2_view, R.id.novel_3_view, R.id.novel_4_view};
        List<String> names = new ArrayList<>();
        for (int card : cards) {
            names.add(text(a.findViewById(card), R.id.novel_name_text_view));
        }
        assertEquals(Arrays.asList("长夜将明", "星河旅人", "山海旧梦", "江湖夜雨"), names);
        assertEquals("林一舟", text(a.findViewById(R.id.novel_1_view), R.id.novel_author_text_view));

        a.findViewById(R.id.novel_2_view).performClick();
        // The second card routes to book 1 through the swapped book_detail handler, so no detail
        // screen opens.
        assertEquals(Arrays.asList("wandu://book_detail?novel_id=1"), routed);
    }

    @Test
    public void typingShowsSuggestionsAndATapSearchesIt() {
        SearchActivity a = open();
        box(a).setText("星");
        // Three suggestion rows come for "星", and ll_aux stays hidden while they show.
        waitFor(() -> adapter(a).getItems() != null && adapter(a).getItems().size() == 3);
        assertEquals("星", server.lastRequest("/book/search_real_time").param("words"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_aux).getVisibility());
        assertEquals("星辰变局", text(row(a, 1), R.id.sug_text_view));

        // Tapping a suggestion copies it into the box and searches it; the two adapter rows are
        // then the count line and one book.
        row(a, 1).findViewById(R.id.sug_text_view).performClick();
        waitFor(() -> adapter(a).getResultCount() != null);
        assertEquals("星辰变局", box(a).getText().toString());
        assertEquals("星辰变局", server.lastRequest("/book/search").param("words"));
        assertEquals(2, adapter(a).getCount());
    }

    @Test
    public void searchPagesResultsAndShowsNoResult() {
        SearchActivity a = open();
        search(a, "星");
        XListView list = a.findViewById(R.id.search_result_list_view);
        // In result mode row 0 is the count line. It reports 3, though the first page holds only
        // the two books in rows 1 and 2.
        assertEquals("为您搜索到结果：3", ((TextView) row(a, 0)).getText().toString());
        assertEquals(Arrays.asList("星河旅人", "星辰变局"), Arrays.asList(
                text(row(a, 1), R.id.novel_name_text_view), text(row(a, 2), R.id.novel_name_text_view)));

        scrollToEnd(list);
        // Items hold books only: two from the first page plus one from the next.
        waitFor(() -> adapter(a).getItems().size() == 3);
        StubServer.Request next = server.lastRequest("/book/search");
        assertEquals("next", next.param("type"));
        // The next page is asked for with type "next" and last_id 2, taken from the first page.
        assertEquals("2", next.param("last_id"));
        assertEquals("星光之城", text(row(a, 3), R.id.novel_name_text_view));

        // the page after the last one is empty: loading more stops
        scrollToEnd(list);
        // The second load goes out with last_id 5, and its answer is empty.
        waitFor(() -> server.lastRequest("/book/search").param("last_id").equals("5"));
        // The footer, the list's last view, hides once the empty page arrives, and the items stay
        // at three.
        waitFor(() -> list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.GONE);
        assertEquals(3, adapter(a).getItems().size());

        row(a, 1).performClick();
        assertEquals(Arrays.asList("wandu://book_detail?novel_id=1"), routed);

        search(a, "没有这本书");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_none).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_aux).getVisibility());

        // clearing the box brings back the idle view with its history
        a.findViewById(R.id.search_activity_clear_button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.search_none).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_history).getVisibility());
        // There are two chips, one for each search made in this test: "星" and "没有这本书".
        assertEquals(2, ((XFlowLayout) a.findViewById(R.id.fl_search_history)).getChildCount());

        // so does emptying the box by hand, or typing words that have no suggestions
        for (String typed : new String[]{"", "无此书"}) {
            // Searches "没有的书" and then "没有的书无此书", each with no result, before the box is set to
            // the typed text.
            search(a, "没有的书" + typed);
            assertEquals(View.VISIBLE, a.findViewById(R.id.search_none).getVisibility());
            box(a).setText(typed);
            waitFor(() -> a.findViewById(R.id.search_none).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_history).getVisibility());
        }
    }

    @Test
    public void aSuggestionReplyThatComesAfterTheSearchIsDropped() throws Exception {
        // routes is private in StubServer, so the current suggestion route is taken by reflection
        // and restored in finally.
        Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        StubServer.Route suggest = ((Map<String, StubServer.Route>) f.get(server)).get("/book/search_real_time");
        // suggestions answer a second late (wait lets the server answer the search meanwhile)
        server.route("/book/search_real_time", req -> {
            try {
                // Object.wait needs the server's monitor, so the server must run routes while
                // holding it. wait releases the monitor for up to 1000 ms, which lets the search
                // request be answered first.
                server.wait(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return suggest.answer(req);
        });
        try {
            SearchActivity a = open();
            // 1500 ms leaves room for the delayed suggestion reply, due about 1000 ms after it was
            // asked for, to arrive and be dropped.
            long late = System.currentTimeMillis() + 1500;
            box(a).setText("星");
            // The search goes out before any suggestion answer, so the suggestion reply is the
            // late one.
            box(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> System.currentTimeMillis() > late);
            // The count is still the search's "3". A late suggestion reply handled as current
            // would have put the adapter back into suggestion mode, with a null count.
            assertEquals("3", adapter(a).getResultCount());
        } finally {
            server.route("/book/search_real_time", suggest);
        }
    }

    @Test
    public void historyIsSavedLimitedAndCleared() {
        SearchActivity a = open();
        // Six searches go into a history of five: the newest comes first, and the oldest, "星", is
        // dropped.
        for (String words : new String[]{"星", "苏晚", "林一舟", "江湖", "山海", "长夜"}) {
            search(a, words);
        }
        assertEquals("[\"长夜\",\"山海\",\"江湖\",\"林一舟\",\"苏晚\"]", SpUtils.getString("search_history", ""));

        // kept for the next time the screen opens; a chip searches and moves to the front
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());
        XFlowLayout chips = again.findViewById(R.id.fl_search_history);
        assertEquals(5, chips.getChildCount());
        assertEquals("长夜", ((TextView) chips.getChildAt(0)).getText().toString());
        // Chip 2 is "江湖"; searching it moves it to the front without a duplicate, which leaves
        // five chips.
        chips.getChildAt(2).performClick();
        waitFor(() -> adapter(again).getResultCount() != null);
        assertEquals("江湖", server.lastRequest("/book/search").param("words"));
        assertEquals("[\"江湖\",\"长夜\",\"山海\",\"林一舟\",\"苏晚\"]", SpUtils.getString("search_history", ""));

        again.findViewById(R.id.iv_search_history_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rl_history).getVisibility());
        // A fresh screen also shows no history, so the clear reached the saved preference.
        assertEquals(View.GONE, open().findViewById(R.id.rl_history).getVisibility());

        // the first search after that shows its words in the history while it loads
        box(again).setText("没有的书");
        // The test waits for suggestion mode by hand instead of calling search(), so it can check
        // the history while the results still load.
        waitFor(() -> adapter(again).getResultCount() == null);
        box(again).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());
        waitFor(() -> adapter(again).getResultCount() != null);
    }

    @Test
    public void searchLinkSetsTheHintThatAnEmptyBoxSearches() {
        // with the default hint an empty box searches nothing
        SearchActivity plain = open();
        StubServer.Request before = server.lastRequest("/book/search");
        // With an empty box and the default hint, search() sends nothing: the last recorded search
        // request is the very same object.
        plain.search();
        assertEquals("", box(plain).getText().toString());
        assertSame(before, server.lastRequest("/book/search"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The keyword, percent-encoded in the link, becomes the search box's hint.
        SchemaRouter.openSchema(home, "wandu://search?keyword=%E9%95%BF%E5%A4%9C%E5%B0%86%E6%98%8E");
        SearchActivity a = open(shadowOf(home).getNextStartedActivity());
        assertEquals("长夜将明", box(a).getHint().toString());
        // The box is empty, so the search runs on the hint's words.
        box(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter(a).getResultCount() != null);
        assertEquals("长夜将明", server.lastRequest("/book/search").param("words"));
        assertEquals("长夜将明", text(row(a, 1), R.id.novel_name_text_view));

        // the home screen's entry shows it too
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("长夜将明", ((TextView) home.findViewById(R.id.home_search_entry)).getText().toString());
    }
}
