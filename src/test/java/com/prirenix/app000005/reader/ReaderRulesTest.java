/*
 * Tests how the reader cuts a chapter into pages and which touches turn them. Chapter 1's pages,
 * read in order, must rebuild its text with paragraph indexes, and out-of-range page numbers clamp
 * to the last page. A locked chapter shows a single final page, and short drags and an open menu
 * block turns. The edges move between chapters, and the end of a finished book opens the
 * recommendation screen. Night mode must apply at once and carry into a new reader.
 */
package com.prirenix.app000005.reader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.prirenix.app000005.reader.ReaderTesting.drag;
import static com.prirenix.app000005.reader.ReaderTesting.open;
import static com.prirenix.app000005.reader.ReaderTesting.page;
import static com.prirenix.app000005.reader.ReaderTesting.signIn;
import static com.prirenix.app000005.reader.ReaderTesting.tap;
import static com.prirenix.app000005.reader.ReaderTesting.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How chapters are cut into pages, and when a touch turns a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h130dp")
public class ReaderRulesTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void settleRequests() {
        ReaderTesting.quiesce();
    }

    @Test
    public void pagesCoverTheChapterInOrderAndOnlyTheLastIsMarked() {
        ReaderActivity a = open("1", 1, 0);
        List<PageContents> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Chapter 1 fills exactly three pages on this short screen.
            a.readerView.showChapterPage(1, i);
            pages.add(page(a));
        }
        // Both 99 and -1 land on page index 2, the chapter's last page.
        a.readerView.showChapterPage(1, 99);
        assertEquals(2, page(a).pageIndex);
        a.readerView.showChapterPage(1, -1);
        assertEquals(2, page(a).pageIndex);
        StringBuilder text = new StringBuilder();
        int paragraphs = 0;
        for (PageContents p : pages) {
            assertEquals(p == pages.get(2), p.isLastPage);
            for (LineContent line : p.lines) {
                // A null entry in a page's lines marks a paragraph break, so counting them gives
                // the paragraph that the following lines belong to.
                if (line == null) {
                    paragraphs++;
                } else {
                    // The very first text line must have paragraph index 0 even if breaks came
                    // before it; every later line carries the number of breaks seen so far.
                    assertEquals(text.length() == 0 ? 0 : paragraphs, line.paragraphIndex);
                    text.append(line.text);
                }
            }
        }
        // Twelve breaks over the three pages, and the joined text must begin with the chapter's
        // opening words and end with its closing ones.
        assertEquals(12, paragraphs);
        assertTrue(text.toString().startsWith("　　舰桥上的灯") && text.toString().endsWith("终于看见了光。"));
        // the title takes room on the first page only
        assertTrue(pages.get(0).lines.size() < pages.get(1).lines.size());

        signIn(15);
        ReaderActivity paid = open("1", 3, 7);
        // For a locked chapter any page request gives page 0, which is also the last page.
        paid.readerView.showChapterPage(3, 5);
        assertEquals(0, page(paid).pageIndex);
        assertTrue(page(paid).isLastPage);
    }

    @Test
    public void shortDragsMenuAndCoversRuleTheTurns() {
        ReaderActivity a = open("1", 1, 0);
        // A drag of -20 leaves page 0, whereas the -60 drag in ReaderTest turns a page.
        drag(a, -20);
        assertEquals(0, page(a).pageIndex);
        tap(a, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.reader_menu).getVisibility());
        // With the menu open even a direct showNextPage keeps page 0; clicking the space outside
        // the menu then closes it.
        a.readerView.showNextPage();
        assertEquals(0, page(a).pageIndex);
        a.findViewById(R.id.reader_menu_space).performClick();

        // On the first page of chapter 1, a left tap brings a page of type 1 rather than an
        // earlier chapter, and a right tap then returns to chapter 1.
        tap(a, 0.1f, 0.5f);
        assertEquals(1, page(a).pageType);
        tap(a, 0.9f, 0.5f);
        assertEquals(1, page(a).chapterOrder);

        ReaderActivity end = open("3", 2, 0);
        // Book 3 ends at chapter 2, so turning past its last page starts the read-through
        // recommendation screen with the book's name.
        tap(end, 0.9f, 0.5f);
        Intent next = shadowOf(end).getNextStartedActivity();
        assertEquals(ReadThroughRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("长夜将明", next.getStringExtra("NOVEL_NAME"));
    }

    @Test
    public void nightModeTakesEffectAndStays() {
        ReaderActivity a = open("1", 1, 0);
        a.findViewById(R.id.reader_menu_night).performClick();
        assertEquals(ColorSetting.NIGHT.backgroundColor, ((ColorDrawable) a.readerView.getBackground()).getColor());
        // A second reader opened afterwards also gets the night background, so the choice outlives
        // the first activity.
        ReaderActivity again = open("1", 1, 0);
        assertEquals(ColorSetting.NIGHT.backgroundColor, ((ColorDrawable) again.readerView.getBackground()).getColor());
    }
}
