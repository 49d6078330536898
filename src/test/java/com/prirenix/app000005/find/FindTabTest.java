/*
 * Drives the home screen's find tab against the stub server in Robolectric. It checks the banner,
 * the entry rows, the ranking row, the three-button row and the filter panel, and that each tap
 * routes the expected link. A RoutedLinks collects the links routed for the named hosts;
 * routed.last() gives the most recent one. find() builds the activity, opens the tab and waits
 * until all six rows exist, so getChildAt indexes line up with rows 0 to 5.
 */
package com.prirenix.app000005.find;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.RoutedLinks;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.find.bean.FilterItemBean;
import com.prirenix.app000005.find.bean.FindListObject;
import com.prirenix.app000005.find.fragment.FindFragment;
import com.prirenix.app000005.widget.FilterViewBig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FindTabTest {
    private RoutedLinks routed;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void route() throws Exception {
        // A fresh recorder per test, closed in unroute, keeps one test's links out of the next.
        routed = new RoutedLinks("book_detail", "h5");
    }

    @After
    public void unroute() {
        routed.close();
    }

    /** The find tab's list, opened by its tab, once its six rows are laid out. */
    private static ListView find() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_find).performClick();
        // The tab's fragment is found by the tag "tab" plus TAB_FIND, and its root view is the
        // list itself.
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_FIND).getView();
        TestSupport.waitFor(() -> list.getChildCount() == 6);
        // This also confirms that the list was fetched from FindFragment.LIST_PATH.
        assertEquals(FindFragment.LIST_PATH, TestSupport.server().lastRequest(FindFragment.LIST_PATH).path);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerAdvancesEveryThreeSecondsAndRoutesItsSchema() {
        ViewPager pager = (ViewPager) find().getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // 750x300 pictures: the pager is 0.4 of the screen's width high
        assertEquals((int) (DensityUtils.getScreenWidth(pager.getContext()) * 0.4f), pager.getLayoutParams().height);
        // Sampling before each three-second idle gives four readings across three advances, so the
        // pager goes 0, 1, 2 and then wraps back to 0.
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            seen[i] = pager.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        assertEquals("[0, 1, 2, 0]", Arrays.toString(seen));
        // Every page the pager holds as a child is clicked; three links come back, one of them the
        // book_detail link for novel 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals(3, routed.links.size());
        assertTrue(routed.links.contains("wandu://book_detail?novel_id=2"));
    }

    @Test
    public void rowsShowTheServersEntriesAndTapsRouteThem() {
        ListView list = find();
        View square = list.getChildAt(1).findViewById(R.id.tv_find_item_multi);
        assertEquals("评论广场", ((TextView) square).getText().toString());
        // The red dot lives in the entry's parent view and is hidden by the click that routes the
        // entry.
        View item = (View) square.getParent();
        assertEquals(View.VISIBLE, item.findViewById(R.id.reddot_find_item_multi).getVisibility());
        item.performClick();
        // The h5 target path is percent-encoded into the url parameter.
        assertEquals("wandu://h5?url=%2Fh5%2Fcomment_square", routed.last());
        assertEquals(View.GONE, item.findViewById(R.id.reddot_find_item_multi).getVisibility());

        // Row 2 is a RecyclerView of two pictures, and only the first shows the gif icon.
        RecyclerView pics = (RecyclerView) list.getChildAt(2);
        assertEquals(2, pics.getChildCount());
        assertEquals("动图书单", text(pics.getChildAt(0), R.id.hot_novels_novel_name_text_view));
        assertEquals(View.VISIBLE, pics.getChildAt(0).findViewById(R.id.iv_find_item_gif_icon).getVisibility());
        assertEquals(View.GONE, pics.getChildAt(1).findViewById(R.id.iv_find_item_gif_icon).getVisibility());
        pics.getChildAt(1).performClick();
        assertEquals("wandu://book_detail?novel_id=5", routed.last());

        View rank = list.getChildAt(3);
        assertEquals("书7", text(rank, R.id.tv_rank_1));
        // Tapping the second rank entry routes novel 8, while the rank image routes the weekly top
        // page.
        rank.findViewById(R.id.ll_rank_2).performClick();
        assertEquals("wandu://book_detail?novel_id=8", routed.last());
        rank.findViewById(R.id.iv_rank).performClick();
        assertEquals("wandu://h5?url=%2Fh5%2Ftop_week", routed.last());

        View three = list.getChildAt(4);
        assertEquals("完本", text(three, R.id.tv_find_item_three_middle));
        three.findViewById(R.id.rl_find_item_three_middle).performClick();
        assertEquals("wandu://h5?url=%2Fh5%2Fdone", routed.last());
        // In the three-button row, only the third red dot is visible.
        assertEquals(View.GONE, three.findViewById(R.id.red_dot2).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.red_dot3).getVisibility());
    }

    @Test
    public void filterPanelShowsFourRowsAndReportsTheChosenFilters() {
        View row = find().getChildAt(5);
        FilterViewBig filter = row.findViewById(R.id.filter_view_big);
        List<ArrayList<FilterItemBean>> reports = new ArrayList<>();
        // Each report is the full list of FilterItemBean, one per filter row, so get(2) is the
        // third row.
        filter.setOnFilterItemClickListener(reports::add);
        assertEquals("排序:", text(filter, R.id.filter_tv_3));
        ViewGroup tags = filter.findViewById(R.id.filter_ll_1);
        assertEquals("历史", ((TextView) tags.getChildAt(3)).getText().toString());
        // The small summary joins the chosen label of each of the four rows with " · ".
        TextView small = row.findViewById(R.id.filter_view_small);
        assertEquals("男生 · 全部 · 全部 · 人气", small.getText().toString());

        ((ViewGroup) filter.findViewById(R.id.filter_ll_2)).getChildAt(2).performClick();
        // Tapping the third tag of the third row reports selectedIndex 2 there and changes the
        // third label in the summary.
        assertEquals(2, reports.get(0).get(2).selectedIndex);
        assertEquals("男生 · 全部 · 完结 · 人气", small.getText().toString());

        // a channel swaps in its own rows, keeping the choices of the others
        ((ViewGroup) filter.findViewById(R.id.filter_ll_0)).getChildAt(1).performClick();
        // The channel tap adds a second report, and its rows replace the tag labels.
        assertEquals(2, reports.size());
        assertEquals("宫斗", ((TextView) tags.getChildAt(2)).getText().toString());
        assertEquals("女生 · 全部 · 完结 · 人气", small.getText().toString());
        // The kept choice in the third row stays drawn in c_ef3a3a.
        assertEquals(row.getResources().getColor(R.color.c_ef3a3a),
                ((TextView) ((ViewGroup) filter.findViewById(R.id.filter_ll_2)).getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void presetFiltersMoveTheTagSecondAndAreChosenOnceShown() {
        View row = find().getChildAt(5);
        FilterViewBig filter = row.findViewById(R.id.filter_view_big);
        List<ArrayList<FilterItemBean>> reports = new ArrayList<>();
        filter.setOnFilterItemClickListener(reports::add);
        // The panel is fed the first filter set of find_items entry 5, parsed from the server's
        // own data.
        ArrayList<FilterItemBean> boy = JSON.parseObject(TestSupport.server().data.getJSONArray("find_items")
                .getJSONObject(5).toJSONString(), FindListObject.class).filters.get(0);
        filter.setData(boy, "girl", "history", "done", "new");
        // The preset tag now sits at index 1 of the tag row.
        assertEquals("历史", ((TextView) ((ViewGroup) filter.findViewById(R.id.filter_ll_1)).getChildAt(1)).getText().toString());
        // Presets are not reported synchronously; they arrive only once the main looper runs its
        // posted work.
        assertEquals(0, reports.size());
        shadowOf(Looper.getMainLooper()).idle();
        // the channel is left alone when a tag is preset
        assertEquals(3, reports.size());
        assertEquals("男生 · 历史 · 完结 · 更新", ((TextView) row.findViewById(R.id.filter_view_small)).getText().toString());
    }
}
