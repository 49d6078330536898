/*
 * Builds the end-of-chapter block as a bitmap that the reader draws below the text. The caller
 * sets the margins and page height, binds the talk and recommendation with the current colors, and
 * then calls buildDrawingCache. That method drops optional lines until the block fits. release
 * turns the view's cache off again.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.reader.talk.ParagraphTalkList;

/**
 * The block under the last line of a chapter: the reward button, the chapter's paragraph talk
 * (count, first comment, see all) and one recommended book. Lines that no longer fit on the page
 * are left out.
 */
class RewardViewHolder {
    final View root;
    private final View content;
    final TextView rewardButton;
    final TextView talkLeftButton;
    final TextView talkBelowButton;
    final TextView talkSnapButton;
    private final TextView recommendText;
    /**
     * The height the block must fit in, from the content's top margin down. It stays 0 until
     * setPageHeight is called, and then nothing fits, so both optional lines are hidden.
     */
    private int pageHeight;

    RewardViewHolder(Context context, ViewGroup parent) {
        root = LayoutInflater.from(context).inflate(R.layout.reader_reward, parent, false);
        content = root.findViewById(R.id.reader_reward_content);
        rewardButton = root.findViewById(R.id.tv_reward);
        talkLeftButton = root.findViewById(R.id.tv_talk_left);
        talkBelowButton = root.findViewById(R.id.tv_talk_below);
        talkSnapButton = root.findViewById(R.id.tv_talk_snap_gotoall);
        recommendText = root.findViewById(R.id.reader_reward_recommend);
    }

    /**
     * The content view's parent must be a FrameLayout, or the cast fails.
     */
    void setMargins(int left, int top, int right, int bottom) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).setMargins(left, top, right, bottom);
    }

    void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    void bindParagraphTalk(ParagraphTalkList talk, ColorSetting colors) {
        int count = talk == null ? 0 : talk.totalNum;
        // With no talk the count shows as 0, and the see-all button below is hidden.
        talkLeftButton.setText(String.format("段评(%d)", count));
        talkLeftButton.setTextColor(colors.secondaryTextColor);
        CommentInfo first = talk == null || talk.comments.isEmpty() ? null : talk.comments.get(0);
        // The first comment is shown as "user：text"; without one the line is hidden and left
        // empty.
        talkBelowButton.setText(first == null ? "" : first.userName + "：" + first.content);
        talkBelowButton.setTextColor(colors.bodyTextColor);
        talkBelowButton.setVisibility(first == null ? View.GONE : View.VISIBLE);
        talkSnapButton.setTextColor(colors.tipTextColor);
        // See-all appears only when there is at least one comment.
        talkSnapButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    void bindRecommend(NovelRecItem rec, ColorSetting colors) {
        // A missing or empty recommendation hides the line and leaves any old click listener in
        // place.
        if (rec == null || rec.items == null || rec.items.isEmpty()) {
            recommendText.setVisibility(View.GONE);
            return;
        }
        // Only the first recommended book is shown.
        final NovelRecItem.NovelRecChildItem item = rec.items.get(0);
        recommendText.setText(String.format("%s：《%s》", rec.title, item.name));
        recommendText.setTextColor(colors.secondaryTextColor);
        recommendText.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so a tap always opens the book now shown.
        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchema(v.getContext(), item.schema);
            }
        });
    }

    /** Lays the block out at the page's size and returns its picture. */
    Bitmap buildDrawingCache(int width, int height) {
        // The top margin counts against pageHeight along with the measured content.
        int top = ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin;
        // The first pass (null) measures everything as bound. Each further pass hides the
        // recommendation and then the first comment, and measures again, stopping at the first
        // fit. For example, with top 40 and pageHeight 300, a full height of 320 drops the
        // recommendation, and 260 then fits. If nothing fits, both lines end up hidden. They stay
        // hidden until the bind methods show them again.
        for (View optional : new View[]{null, recommendText, talkBelowButton}) {
            if (optional != null) {
                optional.setVisibility(View.GONE);
            }
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (top + content.getMeasuredHeight() <= pageHeight) {
                break;
            }
        }
        root.setDrawingCacheEnabled(true);
        // The root is laid out at the full page size, so the bitmap matches the page whatever the
        // content's height.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // The returned bitmap is root's own drawing cache, so it is only good until release turns
        // the cache off.
        return root.getDrawingCache();
    }

    /** Drops the block's picture. */
    void release() {
        root.setDrawingCacheEnabled(false);
    }
}
