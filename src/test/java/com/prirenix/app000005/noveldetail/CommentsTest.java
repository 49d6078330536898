/*
 * Tests comments around the novel detail page. It covers liking a comment row and opening its
 * detail, the comments screen header reached by a comment link, and a written comment that is
 * stored by the stub server and then listed. Pages are opened directly with a NOVEL_ID extra or
 * through a routed link, and follow starts whatever a page launched last. Server-side results are
 * read back from the book_details records through comment().
 */
package com.prirenix.app000005.noveldetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.prirenix.app000005.noveldetail.DetailTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CommentsTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static NovelDetailActivity open(String novelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailActivity.class).putExtra("NOVEL_ID", novelId);
        return Robolectric.buildActivity(NovelDetailActivity.class, intent).setup().get();
    }

    private static JSONObject comment(String novelId, int index) {
        // Indexes the server's stored comments for the novel; the tests treat this order as the
        // order of the comment rows.
        return details(novelId).getJSONArray("comments").getJSONObject(index);
    }

    @Test
    public void commentRowsLikeAndOpenTheirComment() {
        // Logging in first lets the like and the new comment be sent as UID.
        login();
        NovelDetailActivity page = open("1");
        List<View> comments = rowsWith(page, R.id.ll_novel_detail_comment_body);
        View third = comments.get(2);
        assertEquals("求更新！", text(third, R.id.comments_item_comments_text_view));
        TextView like = third.findViewById(R.id.comments_item_like_button);
        like.performClick();
        // The count reaches "1" only after the like round-trips; the icon then switches to the
        // checked drawable, and the server record counts UID among likers.
        TestSupport.waitFor(() -> like.getText().toString().equals("1"));
        assertEquals(R.drawable.common_like_button_checked, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(1, comment("1", 2).getIntValue("like_count"));
        assertTrue(comment("1", 2).getJSONArray("likers").contains(UID));

        comments.get(0).findViewById(R.id.ll_novel_detail_comment_body).performClick();
        // The first comment opens its detail for a result, identified by commentId bc1.
        Intent detailIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("bc1", detailIntent.getStringExtra("commentId"));
        CommentDetailActivity detail = start(detailIntent, CommentDetailActivity.class);
        TestSupport.waitFor(() -> text(detail.findViewById(R.id.comment_detail), R.id.comment_content).equals("设定很新颖，领航员太帅了。"));
        ViewGroup replies = detail.findViewById(R.id.comment_detail_replies);
        assertEquals("林一舟：谢谢喜欢！", ((TextView) replies.getChildAt(0)).getText().toString());
    }

    @Test
    public void commentLinkShowsTheBookInTheHeader() {
        NovelCommentsActivity all = openLink("wandu://comment?novel_id=1", NovelCommentsActivity.class);
        // The book name appears only after the header loads, so the wait ends once the page has
        // loaded.
        TestSupport.waitFor(() -> text(all.findViewById(android.R.id.content), R.id.comments_book_name).equals("星河旅人"));
        assertEquals("林一舟", text(all.findViewById(android.R.id.content), R.id.comments_book_author));
    }

    @Test
    public void writtenCommentIsStoredAndListed() {
        login();
        NovelDetailActivity page = open("5");
        // Novel 5 starts with no comments, so the head row keeps its body hidden.
        View empty = rowsWith(page, R.id.ll_novel_detail_comment_head).get(0);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_novel_detail_comment_body).getVisibility());
        empty.findViewById(R.id.novel_detail_write_comments_button).performClick();
        WriteCommentActivity write = follow(page, WriteCommentActivity.class);
        assertEquals("星光之城", text(write.findViewById(android.R.id.content), R.id.comments_book_name));
        ((EditText) write.findViewById(R.id.write_comment_edit_text)).setText("夜里的书店，想去。");
        write.findViewById(R.id.write_comment_send_button).performClick();
        // The write screen finishes after sending, and by then the server has stored the content
        // under UID.
        TestSupport.waitFor(write::isFinishing);
        assertEquals("夜里的书店，想去。", comment("5", 0).getString("content"));
        assertEquals(UID, comment("5", 0).getString("uid"));

        // The detail page then shows the new row, named after the logged-in account.
        TestSupport.waitFor(() -> !rowsWith(page, R.id.ll_novel_detail_comment_body).isEmpty());
        View row = rowsWith(page, R.id.ll_novel_detail_comment_body).get(0);
        assertEquals("书友小林", text(row, R.id.comments_item_user_name_text_view));
        // The row's foot opens the full comment list, which is fetched for novel 5.
        row.findViewById(R.id.ll_novel_detail_comment_foot).performClick();
        NovelCommentsActivity all = follow(page, NovelCommentsActivity.class);
        ListView list = all.findViewById(R.id.novel_comments_list_view);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("夜里的书店，想去。", text(list.getChildAt(0), R.id.comment_content));
        assertEquals("5", TestSupport.server().lastRequest("/Comment/comment_list").param("novel_id"));
    }
}
