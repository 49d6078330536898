/*
 * onCreate wires the title bar, fills the book header from the Intent extras and sets up the list.
 * onResume then fetches the comments on every show and replaces the whole list. When NOVEL_NAME is
 * missing, loadBook fetches the detail, writes its fields back into this Intent under the same
 * extra keys, and runs bindBook again. As a result, the header and the write screen, which copies
 * these extras, see the same values. bindBook and bindComment are static, so other screens can
 * fill the same layouts.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.LoginChecker;
import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All comments of a book (extras NOVEL_ID, NOVEL_NAME, AUTHOR, COVER_Url, NOVEL_RATING; COMMENT_TYPE
 * is the kind of comments listed), newest first. A link gives only NOVEL_ID: the header then takes
 * the book from its detail data. The list reloads whenever the screen shows, so a comment just
 * written is in it. A row opens the comment; the title bar's button writes one.
 */
public class NovelCommentsActivity extends BaseActivity {
    /**
     * Read by the adapter and by the click handler. Only the network callback replaces its
     * contents.
     */
    private final ArrayList<CommentInfo> comments = new ArrayList<>();
    private CommentsAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_comments);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.comments_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView write = findViewById(R.id.common_title_bar_right_text_view);
        write.setText(R.string.detail_write_comment);
        write.setVisibility(View.VISIBLE);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write screen opens only from checkLogin's confirm callback. What a
                // signed-out user sees is decided inside LoginChecker.
                LoginChecker.checkLogin(NovelCommentsActivity.this, null, new CommunityNormDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(NovelCommentsActivity.this, WriteCommentActivity.class);
                        // Copies every extra of this screen, including any book fields loadBook
                        // added, so the write screen's header shows the same book.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    }
                });
            }
        });
        bindBook(this);
        // NOVEL_NAME acts as the marker. When it is absent, the first bindBook leaves the header
        // blank, and loadBook fills it once the detail arrives.
        if (getIntent().getStringExtra("NOVEL_NAME") == null) {
            loadBook();
        }

        // Until the first response, the empty view keeps its layout visibility. onSuccess sets it
        // on every load.
        emptyView = findViewById(R.id.novel_comments_empty);
        ListView list = findViewById(R.id.novel_comments_list_view);
        adapter = new CommentsAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NovelCommentsActivity.this, CommentDetailActivity.class);
                // position indexes comments directly. No header view is added to this list, so
                // positions and list entries line up.
                intent.putExtra("commentId", comments.get(position).commentId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers the first show, because onResume always follows onCreate.
        loadComments();
    }

    private void loadComments() {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", getIntent().getStringExtra("NOVEL_ID"));
        // COMMENT_TYPE defaults to 1 when absent and is sent as a decimal string.
        params.put("type", String.valueOf(getIntent().getIntExtra("COMMENT_TYPE", 1)));
        new ConnInfoApi("/Comment/comment_list").get(params, new ResponseCallback<ArrayList<CommentInfo>>() {
            @Override
            public void onSuccess(ArrayList<CommentInfo> data) {
                comments.clear();
                // data must be non-null here, since addAll throws on null.
                comments.addAll(data);
                // Set on every load, so the empty view hides once a comment exists and shows again
                // if the server returns none.
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.refresh();
            }
        });
    }

    private void loadBook() {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", getIntent().getStringExtra("NOVEL_ID"));
        new ConnInfoApi("/Book/detail_v2").get(params, new ResponseCallback<Novel>() {
            @Override
            public void onSuccess(Novel data) {
                // Writing into getIntent() changes the Intent this Activity holds. Every later
                // getIntent() read, including the copy made for the write screen, sees these
                // values.
                getIntent().putExtra("COVER_Url", data.coverUrl).putExtra("NOVEL_NAME", data.name)
                        .putExtra("AUTHOR", data.author).putExtra("NOVEL_RATING", data.rating);
                bindBook(NovelCommentsActivity.this);
            }
        });
    }

    /** Shows the book the screen's extras name (cover, name, author, rating) in its header. */
    static void bindBook(Activity screen) {
        // Everything comes from the Intent, so this works for any screen whose layout has these
        // four views and whose extras use these keys. A missing NOVEL_RATING gives 0.
        Intent intent = screen.getIntent();
        ImageLoader.loadImage((ImageView) screen.findViewById(R.id.comments_book_cover),
                intent.getStringExtra("COVER_Url"), R.drawable.common_image_not_loaded_90_120);
        ((TextView) screen.findViewById(R.id.comments_book_name)).setText(intent.getStringExtra("NOVEL_NAME"));
        ((TextView) screen.findViewById(R.id.comments_book_author)).setText(intent.getStringExtra("AUTHOR"));
        ((RatingBar) screen.findViewById(R.id.comments_book_rating)).setRating(intent.getFloatExtra("NOVEL_RATING", 0));
    }

    /** Fills a comment row (name, text, time, likes), as the list and the comment's own screen show it. */
    public static void bindComment(View row, CommentInfo comment) {
        ((TextView) row.findViewById(R.id.comment_user_name)).setText(comment.userName);
        ((TextView) row.findViewById(R.id.comment_content)).setText(comment.content);
        ((TextView) row.findViewById(R.id.comment_time)).setText(comment.time);
        TextView likes = row.findViewById(R.id.comment_like_count);
        likes.setText(String.valueOf(comment.likeCount));
        // A liked value of exactly 1 shows the checked icon; any other value shows the unchecked
        // one.
        likes.setCompoundDrawablesWithIntrinsicBounds(comment.liked == 1
                ? R.drawable.common_like_button_checked : R.drawable.common_like_button_not_checked, 0, 0, 0);
    }

    private class CommentsAdapter extends BaseListAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then fully rebound by bindComment, so no holder is
                // kept.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_comments_item, parent, false);
            }
            bindComment(convertView, comments.get(position));
            return convertView;
        }
    }
}
