/*
 * Opens the novel catalog the way catalog links do, through SchemaRouter, and then checks the
 * chapter rows and their status labels. It also checks which screen a tapped row starts, and that
 * a catalog cached by an earlier load still shows when the server cannot be reached. openCatalog
 * builds the activity from the intent the router started and waits until the list has the expected
 * count. The other helpers build rows from the adapter directly, so they do not depend on layout.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Opens the catalog the way a catalog link does, and waits for its list. */
    private static NovelCatalogActivity openCatalog(String link, int rows) {
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), link);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NovelCatalogActivity catalog = Robolectric.buildActivity(NovelCatalogActivity.class, started).setup().get();
        // The count includes the cover row at index 0, so five rows means a cover and four
        // chapters.
        TestSupport.waitFor(() -> list(catalog).getCount() == rows);
        return catalog;
    }

    private static ListView list(NovelCatalogActivity catalog) {
        // The chapter list is the first child of the catalog body view.
        return (ListView) ((ViewGroup) catalog.findViewById(R.id.novel_catalog_body_view)).getChildAt(0);
    }

    private static String status(ListView list, int row) {
        // A null convertView makes the adapter build a fresh row on each call.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.chapter_status_text_view)).getText().toString();
    }

    private static Intent tap(NovelCatalogActivity catalog, int row) {
        ListView list = list(catalog);
        // The row index is passed as both position and id, and the next activity the catalog
        // started is returned.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(catalog).getNextStartedActivity();
    }

    @Test
    public void catalogListsChaptersAndOpensTheTappedOne() {
        // Chapter order 2 of novel 1 is saved beforehand, so its row reads as downloaded.
        BookshelfUtils.saveChapter("1", "2", "{\"id\":102,\"order_num\":2}");
        NovelCatalogActivity catalog = openCatalog("wandu://catalog?novel_id=1", 5);
        ListView list = list(catalog);
        TextView cover = list.getAdapter().getView(0, null, list).findViewById(R.id.chapter_title_text_view);
        assertEquals("封面", cover.getText().toString());
        assertEquals("已下载", status(list, 2));
        assertEquals("VIP", status(list, 3));

        // Row 2 is chapter order 2 because the cover takes row 0.
        Intent reader = tap(catalog, 2);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1", reader.getStringExtra("NOVEL_ID"));
        assertEquals(2, reader.getIntExtra("CHAPTER_ORDER", 0));

        // The last row starts the read-through recommendation screen instead of the reader.
        Intent readThrough = tap(catalog, 4);
        assertEquals(ReadThroughRecommendActivity.class.getName(), readThrough.getComponent().getClassName());
        assertEquals("1", readThrough.getStringExtra("NOVEL_ID"));

        // The catalog load also caches five chapters for novel 1.
        assertEquals(5, BookshelfUtils.getCachedNovel("1").chapters.size());
    }

    @Test
    public void comicCatalogOpensTheComicReaderByOrder() {
        // With type=1, row 1 opens the comic reader with chapter order 2.
        NovelCatalogActivity catalog = openCatalog("wandu://catalog?novel_id=3&type=1", 2);
        Intent comic = tap(catalog, 1);
        assertEquals(ComicReaderActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals(2, comic.getIntExtra(ComicReaderActivity.EXTRA_CHAPTER_ORDER, 0));
    }

    @Test
    public void withoutTheServerTheCachedCatalogShowsWithItsTitles() {
        // The first open fills the cache for novel 3 while the server is reachable.
        openCatalog("wandu://catalog?novel_id=3", 3);
        String host = AppConstants.HOST_URL;
        // Nothing listens on port 1 locally, so requests fail. The original host is restored in
        // finally so later tests reach the stub server.
        AppConstants.HOST_URL = "http://localhost:1";
        try {
            NovelCatalogActivity offline = openCatalog("wandu://catalog?novel_id=3", 3);
            ListView list = list(offline);
            TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.chapter_title_text_view);
            assertEquals("第一章 旧案", title.getText().toString());
        } finally {
            AppConstants.HOST_URL = host;
        }
    }
}
