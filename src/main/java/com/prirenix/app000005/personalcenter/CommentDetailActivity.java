/*
 * Loads one comment by the id in the "commentId" extra, keeps it in a field, and draws it with its
 * replies through showComment. Tapping the like count sends a like only once the comment has
 * loaded and is not yet liked. On success the local copy is changed (liked set to 1, count plus
 * one) and the view is redrawn from it rather than reloaded from the server. showComment relies on
 * the field being set, so it runs only from these two success callbacks.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.CommentLikeCallback;
import com.prirenix.app000005.common.utils.CommentLikeRequest;
import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * One comment (extra commentId) with its replies, from the server. Its like count likes it.
 */
public class CommentDetailActivity extends BaseActivity {
    /**
     * Null until the detail request succeeds; the like handler checks this, so taps before loading
     * do nothing.
     */
    private CommentInfo comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.comment_detail_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.comment_like_count).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Once a like succeeds, liked becomes 1 and later taps send nothing.
                if (comment != null && comment.liked != 1) {
                    // The tapped view goes in as a TextView with "1"; on success the local count
                    // moves up, e.g. likeCount 4 becomes 5 and the redraw shows 5.
                    CommentLikeRequest.like(comment.commentId, (TextView) v, "1", new CommentLikeCallback() {
                        @Override
                        public void onSuccess() {
                            comment.liked = 1;
                            comment.likeCount++;
                            showComment();
                        }
                    });
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        // A missing extra puts null here as the comment_id.
        params.put("comment_id", getIntent().getStringExtra("commentId"));
        new ConnInfoApi("/Comment/comment_detail").get(params, new ResponseCallback<CommentInfo>() {
            @Override
            public void onSuccess(CommentInfo data) {
                comment = data;
                showComment();
            }
        });
    }

    /**
     * Rebinds the comment through NovelCommentsActivity.bindComment and rebuilds every reply row
     * on each call; removeAllViews comes first so rows don't pile up when this runs again after a
     * like.
     */
    private void showComment() {
        NovelCommentsActivity.bindComment(findViewById(R.id.comment_detail), comment);
        ViewGroup replies = findViewById(R.id.comment_detail_replies);
        replies.removeAllViews();
        if (comment.replies != null) {
            for (CommentInfo reply : comment.replies) {
                // Inflated without attaching so the reply container's layout params apply, then
                // added by hand; the row layout's root must be a TextView or this cast throws
                // ClassCastException.
                TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.comment_reply_item, replies, false);
                // Each row is the name, a full-width colon, then the content; a null replies list
                // leaves the area empty.
                row.setText(reply.userName + "：" + reply.content);
                replies.addView(row);
            }
        }
    }
}
