/*
 * Tests the essence list on the home screen, which is built from channels fetched at
 * EssenceFragment.CHANNELS_PATH. The h2000dp qualifier makes the screen tall enough for a ListView
 * to lay out all six rows, so each row can be read by its index. A RoutedLinks is created before
 * each test and closed after it to record the links that taps route for the "book_detail" and "h5"
 * hosts. The rows are a banner, two three-book rows, an eight-book row, a comment row and a tag
 * row.
 */
package com.prirenix.app000005.essence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.RoutedLinks;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.ReadHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EssenceTabTest {
    /**
     * A new recorder for every test, so last() and links hold only that test's taps.
     */
    private RoutedLinks routed;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void route() throws Exception {
        routed = new RoutedLinks("book_detail", "h5");
    }

    @After
    public void unroute() {
        routed.close();
    }

    /** The home screen's essence list once its six channels are laid out. */
    private static ListView essence() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.list_view);
        // Six children appear only once the channel data has arrived and the rows are built;
        // nothing is scrolled, so child index equals row position.
        TestSupport.waitFor(() -> list.getChildCount() == 6);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The name in book cell i of a book item view. */
    private static String book(View row, int viewId, int i) {
        // Book cells are the children of the container with viewId, and i is zero-based.
        return text(((ViewGroup) row.findViewById(viewId)).getChildAt(i), R.id.book_name_text_view);
    }

    @Test
    public void channelsShowByTemplateAndTapsRouteTheirLinks() {
        ListView list = essence();
        // This proves the channels request reached the stub server.
        assertEquals(EssenceFragment.CHANNELS_PATH, TestSupport.server().lastRequest(EssenceFragment.CHANNELS_PATH).path);
        View banner = list.getChildAt(0);
        assertEquals("今日推荐", text(banner, R.id.banner_title_text_view));
        banner.findViewById(R.id.banner_image_view).performClick();
        assertEquals("wandu://book_detail?novel_id=1", routed.last());

        View three = list.getChildAt(1);
        assertEquals("主编力荐", text(three, R.id.hot_novels_title_text_view));
        // The first three-book row hides its second strip and shows only three books.
        assertEquals(View.GONE, three.findViewById(R.id.three_item_view_2).getVisibility());
        assertEquals("长夜将明", book(three, R.id.three_item_view_1, 2));
        // The second three-book row shows both strips, so its last cell holds 书12.
        assertEquals("书12", book(list.getChildAt(2), R.id.three_item_view_2, 2));
        View eight = list.getChildAt(3);
        // The eight-book row has two strips of four, so cell 3 of the second strip is the eighth
        // book, and tapping it routes novel_id=8.
        assertEquals("书8", book(eight, R.id.four_item_view_2, 3));
        ((ViewGroup) eight.findViewById(R.id.four_item_view_2)).getChildAt(3).performClick();
        assertEquals("wandu://book_detail?novel_id=8", routed.last());

        ViewGroup comments = list.getChildAt(4).findViewById(R.id.ll_list);
        assertEquals(2, comments.getChildCount());
        assertEquals("这本书的开头很抓人。", text(comments.getChildAt(0), R.id.tv_comment));
        // The audio icon is hidden on the first comment but shown on the second.
        assertEquals(View.INVISIBLE, comments.getChildAt(0).findViewById(R.id.novel_audio_image_view).getVisibility());
        assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById(R.id.novel_audio_image_view).getVisibility());
        comments.getChildAt(1).performClick();
        assertEquals("wandu://book_detail?novel_id=3", routed.last());

        ViewGroup tags = list.getChildAt(5).findViewById(R.id.ll_content);
        assertEquals("言情", text(tags.getChildAt(2), R.id.tv_name));
        tags.getChildAt(2).performClick();
        // The tag's relative path is URL-encoded into the h5 link.
        assertEquals("wandu://h5?url=%2Fh5%2Ftag_romance", routed.last());
    }

    @Test
    public void changeRotatesTheBooksAndMoreRoutesItsLink() {
        ListView list = essence();
        View three = list.getChildAt(1);
        // Both three-book rows use the same button id; in this row it reads 换一换 and rotates the
        // books, while in the next row it reads 更多 and routes a link.
        TextView change = three.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        assertEquals("换一换", change.getText().toString());
        change.performClick();
        // Each press moves the row to its next set of books, as the changing first cell shows.
        assertEquals("江湖夜雨", book(three, R.id.three_item_view_1, 0));
        change.performClick();
        assertEquals("星河旅人", book(three, R.id.three_item_view_1, 0));

        View eight = list.getChildAt(3);
        eight.findViewById(R.id.essence_fragment_list_8s_shuffle_button).performClick();
        // Changing the eight-book row replaces 书1 to 书8 with 书9 to 书16.
        assertEquals("书9", book(eight, R.id.four_item_view_1, 0));
        assertEquals("书16", book(eight, R.id.four_item_view_2, 3));

        TextView more = list.getChildAt(2).findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        assertEquals("wandu://h5?url=%2Fh5%2Fmore_hot", routed.last());
        // 更多 only routes its link, so the row keeps 书7 in its first cell.
        assertEquals("书7", book(list.getChildAt(2), R.id.three_item_view_1, 0));
    }

    @Test
    public void tappedTagLosesItsRedDotForGood() {
        ViewGroup tags = essence().getChildAt(5).findViewById(R.id.ll_content);
        View city = tags.getChildAt(0);
        // The city tag starts with its red dot shown.
        assertEquals(View.VISIBLE, city.findViewById(R.id.tv_red).getVisibility());
        // "new" wins over the dot; an empty key has none
        assertEquals(View.VISIBLE, tags.getChildAt(1).findViewById(R.id.iv_red_new).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(R.id.tv_red).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(2).findViewById(R.id.tv_red).getVisibility());

        city.performClick();
        // Two taps give only one recorded link, so the repeat tap routes nothing.
        city.performClick();
        assertEquals(1, routed.links.size());
        assertEquals(View.GONE, city.findViewById(R.id.tv_red).getVisibility());
        // The tapped key is marked as read in ReadHistory.
        assertFalse(ReadHistory.INSTANCE.hasUnread("tag_city_v1"));

        // A freshly built home screen still hides the dot, so the read state outlives the
        // activity.
        ViewGroup again = essence().getChildAt(5).findViewById(R.id.ll_content);
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.tv_red).getVisibility());
    }
}
