/*
 * Binds one row of the novel detail list for a single comment, or for the empty comments state.
 * The constructor looks up the child views once. bind then runs on each reuse of the row, with an
 * index into novel.comments or -1 when there are no comments. For an index of 0 or more it fills
 * the comment body, shows the head only above the first comment and shows the foot only under the
 * last. For -1 it hides the body and shows the head and foot. Click listeners are created again on
 * each bind so that they capture the current comment and novel. They lead to comment detail, a
 * like request, the user link, the full comment list and the write-comment screen, and the last of
 * these passes through a login check.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.CommentLikeCallback;
import com.prirenix.app000005.common.utils.CommentLikeRequest;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.LoginChecker;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;
import com.umeng.analytics.MobclickAgent;

class CommentItemHolder {
    TextView writeCommentButton;
    CircleImageView userAvatar;
    TextView userName;
    RatingBar ratingBar;
    TextView commentText;
    TextView timeText;
    TextView likeButton;
    View divider;
    TextView vipText;
    TextView rewardText;

//    评论回复
    LinearLayout authorCommentLayout;
    TextView authorCommentText;
    TextView authorCommentTime;
    View authorCommentLine;

    TextView levelText;
    TextView commentNumText;

    RelativeLayout userCommentLayout;
    LinearLayout commentBody;
    LinearLayout commentHead;
    LinearLayout commentFoot;

    ImageView essenceIcon;
    ImageView topIcon;

    /**
     * Finds every child view once, so bind does no lookups when the row view is recycled.
     * findViewById returns null for an id the inflated layout lacks, and bind would then fail on
     * that field.
     */
    public CommentItemHolder(View convertView) {

        commentHead = (LinearLayout) convertView.findViewById(R.id.ll_novel_detail_comment_head);
        commentBody = (LinearLayout) convertView.findViewById(R.id.ll_novel_detail_comment_body);
        writeCommentButton = (TextView) convertView.findViewById(R.id.novel_detail_write_comments_button);
        userAvatar = (CircleImageView) convertView.findViewById(R.id.comments_item_user_avatar_image_view);
        userName = (TextView) convertView.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = (RatingBar) convertView.findViewById(R.id.comments_item_rating_bar);
        commentText = (TextView) convertView.findViewById(R.id.comments_item_comments_text_view);
        timeText = (TextView) convertView.findViewById(R.id.comments_item_time_text_view);
        likeButton = (TextView) convertView.findViewById(R.id.comments_item_like_button);
        divider = convertView.findViewById(R.id.comments_item_divider);
        vipText = (TextView) convertView.findViewById(R.id.iv_mine_vip);
        rewardText = (TextView) convertView.findViewById(R.id.tv_reward);

        userCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_comment);
        authorCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_author_comment);
        authorCommentText = (TextView) convertView.findViewById(R.id.tv_author_comment);
        authorCommentTime = (TextView) convertView.findViewById(R.id.tv_author_comment_time);
        authorCommentLine = convertView.findViewById(R.id.view_line_author_comment);
        levelText = (TextView) convertView.findViewById(R.id.tv_lv_level);
        commentNumText = (TextView) convertView.findViewById(R.id.tv_comment_num);
        commentFoot = (LinearLayout) convertView.findViewById(R.id.ll_novel_detail_comment_foot);

        essenceIcon = (ImageView) convertView.findViewById(R.id.iv_essence_comment);
        topIcon = (ImageView) convertView.findViewById(R.id.iv_top);

    }


    /**
     * position is an index into novel.comments, or -1 for the empty-comments row. When position is
     * 0 or more, novel and its comments list are read directly, so they must be non-null.
     */
    public void bind(final Context context, final Novel novel, int position) {

//        有评论
        if (position >= 0) {
            // With 3 comments the rows have indexes 0, 1 and 2. The head shows only on row 0 and
            // the foot only on row 2, so the head and foot frame the whole comment block once.
            commentHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
//            全部展开
            commentBody.setVisibility(View.VISIBLE);
            commentFoot.setVisibility(position == novel.comments.size() - 1 ? View.VISIBLE : View.GONE);

            // The listeners below are final closures over this comment. Because they are set again
            // on each bind, a recycled row never acts on the comment it showed before.
            final CommentInfo comment = novel.comments.get(position);
            userName.getPaint().setFakeBoldText(true);

            // Opens the comment detail screen for result code 9999. The context is cast to
            // Activity, so this holder must be bound with an Activity context or the click throws.
            commentBody.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("commentId", comment.commentId);
                    intent.setClass(context, CommentDetailActivity.class);
                    com.prirenix.app000005.common.utils.ActivityUtils.startForResult((Activity) context, intent, 9999);

                }
            });

        // The model changes only in onSuccess. After that, any rebind of this row, for example
        // after scrolling, reads liked and likeCount and shows the checked icon and the new count.
        // The clicked TextView itself is passed to the request.
        likeButton.setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(View v) {

                CommentLikeRequest.like(comment.commentId, (TextView) v, "1",new CommentLikeCallback() {
                    @Override
                    public void onSuccess() {
                        // Setting liked to 1 matches the check below that picks the checked like
                        // drawable. The count is bumped locally instead of being reloaded.
                        comment.liked=1; comment.likeCount++;

                    }
                });
            }
        });


            // While the avatar loads or if it fails, the default head drawable is shown. A tap
            // routes comment.userLink through SchemaRouter.
            com.prirenix.app000005.common.utils.ImageLoader.displayImage(userAvatar, comment.avatarUrl, R.drawable.default_user_head_view);
            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemaRouter.openSchema(context, comment.userLink);

                }
            });
            userName.setText(comment.userName);
            ratingBar.setRating(comment.rating);
            commentText.setText(comment.content);
            timeText.setText(comment.time);
            likeButton.setText(Integer.toString(comment.likeCount));

            // A level of 3 gives "Lv.3". A level of 0 or below clears the text, so a recycled row
            // never keeps another user's level.
            if (comment.level > 0) {
                levelText.setText(String.format("Lv.%d", comment.level));
            } else {
                levelText.setText("");
            }

            if (comment.liked == 1) {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
            } else {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0);
            }

            // A vipLevel of 2 shows "VIP2". Both branches set the border width to 0, so the avatar
            // border never depends on VIP state.
            if (comment.vipLevel > 0) {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText("VIP" + comment.vipLevel);
                userAvatar.setBorderColor(context.getResources().getColor(R.color.t_00000000));
                userAvatar.setBorderWidth(0);
            } else {
                vipText.setVisibility(View.GONE);
                userAvatar.setBorderWidth(0);
            }
            // With a rewardAmount of 20 the text becomes "打赏20书豆" and the rating bar goes
            // INVISIBLE. INVISIBLE keeps the view's space, so the reward text and rating bar swap
            // in the same slot without moving the layout.
            if (comment.rewardAmount > 0) {
                ratingBar.setVisibility(View.INVISIBLE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText("打赏" + comment.rewardAmount + "书豆");
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                rewardText.setVisibility(View.INVISIBLE);
            }

            // Only the first reply is shown. The comment text is held to 2 lines when the reply
            // box is visible and 5 lines otherwise. Both branches set maxLines because a recycled
            // TextView keeps its last value.
            if (comment.replies != null && comment.replies.size() != 0) {
                CommentInfo authorComment = comment.replies.get(0);
                authorCommentLayout.setVisibility(View.VISIBLE);
                authorCommentText.setText(authorComment.content);
                authorCommentTime.setText(authorComment.time);
                commentText.setMaxLines(2);
            } else {
                authorCommentLayout.setVisibility(View.GONE);
                commentText.setMaxLines(5);
            }

            // A reply count of 0 leaves the text empty instead of showing "0".
            if (comment.replyCount > 0) {
                commentNumText.setText("" + comment.replyCount);
            } else {
                commentNumText.setText("");
            }

//            置顶与精华帖子
            if (comment.isTop == 1) {
                // The top flag wins. A comment that is both top and essence shows only the top
                // icon, and the essence icon appears only for comments that are not top.
                topIcon.setVisibility(View.VISIBLE);
                essenceIcon.setVisibility(View.GONE);
            } else {
                topIcon.setVisibility(View.GONE);
                if (comment.isEssence == 1) {
                    essenceIcon.setVisibility(View.VISIBLE);
                } else {
                    essenceIcon.setVisibility(View.GONE);
                }
            }


        } else {
//            评论为空
            commentHead.setVisibility(View.VISIBLE);
            // For the empty state the body is hidden, and the head and foot stay visible. The user
            // can still reach the write button and the full comment list.
            commentBody.setVisibility(View.GONE);
            commentFoot.setVisibility(View.VISIBLE);

        }


//        查看全部评论
        commentFoot.setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(View v) {

                // Opens the full comment list with the novel's id, cover, name, author, rating and
                // link as extras, plus COMMENT_TYPE 1. It uses startActivity, not startForResult.
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.id);
                    intent.putExtra("COVER_Url", novel.coverUrl);
                    intent.putExtra("NOVEL_NAME", novel.name);
                    intent.putExtra("AUTHOR", novel.author);
                    intent.putExtra("NOVEL_RATING", novel.rating);
                    intent.putExtra("COMMENT_TYPE", 1);
                    intent.putExtra("LINK", novel.link);
                    context.startActivity(intent);
                }
                // The analytics event is sent only when the host is a NovelDetailActivity, and it
                // carries that activity's contentType as a string. Any exception here is caught,
                // so the navigation above has already happened either way.
                try {
                    if (NovelDetailActivity.class.isInstance(context)) {
                        MobclickAgent.onEvent(context, "NOVEL_DETAIL_ALL_COMMIT", ((NovelDetailActivity) context).contentType+"");
                    }
                } catch (Exception e) {}

            }
        });

//        写评论
        writeCommentButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {

                if (novel != null) {
                    // A logged-in user goes straight to the write screen. Otherwise
                    // LoginChecker.checkLogin gets a confirm listener that opens the same screen.
                    if (LoginChecker.isLoggedIn()) {
                        openWriteComment(context, novel);
                    } else {
                        LoginChecker.checkLogin(context, null, new CommunityNormDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openWriteComment(context, novel);
                            }
                        });
                    }
                }
                try {
                    if (NovelDetailActivity.class.isInstance(context)) {
                        MobclickAgent.onEvent(context, "NOVEL_DETAIL_WRITE_COMMIT", ((NovelDetailActivity) context).contentType+"");
                    }
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Passes the same novel extras as the full-list intent except COMMENT_TYPE and LINK, and
     * starts the screen without expecting a result.
     */
    private void openWriteComment(Context context, Novel novel) {
        Intent intent = new Intent();
        intent.setClass(context, WriteCommentActivity.class);
        intent.putExtra("NOVEL_ID", novel.id);
        intent.putExtra("COVER_Url", novel.coverUrl);
        intent.putExtra("NOVEL_NAME", novel.name);
        intent.putExtra("AUTHOR", novel.author);
        intent.putExtra("NOVEL_RATING", novel.rating);
        context.startActivity(intent);
    }

}
