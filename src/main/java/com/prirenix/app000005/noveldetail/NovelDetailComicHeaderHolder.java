/*
 * Fills the top section of a novel detail page with the novel's background, cover, name, rating,
 * read count, tag and status, and opens the novel's link when the cover is tapped. The constructor
 * looks up every view once and registers this holder as the cover's click listener. setData stores
 * the host and novel and then fills the views. onClick reads those same two fields, so a tap
 * before setData only updates the click timestamp and routes nowhere. The getters and setters let
 * callers read or replace the view references.
 */
package com.prirenix.app000005.noveldetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;


import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ReadCountFormatter;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.process.GaussianBlurImageProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelDetailComicHeaderHolder implements View.OnClickListener {
    /**
     * Host and novel from the most recent setData call; onClick needs both to be non-null before
     * it routes anywhere.
     */
    private NovelDetailHost adapter;
    private Novel novel;
    private boolean introductionExpanded;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first tap always
     * passes the 500 ms check in onClick.
     */
    private long time;

    @NotNull
    private ImageView coverImageView;

    @NotNull
    private TextView nameTextView;

    @NotNull
    private RatingBar ratingBar;

    @NotNull
    private View noRatingTextView;

    @NotNull
    private TextView readCountTextView;

    @NotNull
    private TextView readCountTextView2;

    @NotNull
    private TextView tagTextView;

    @NotNull
    private TextView statusTextView;

    @NotNull
    private SketchImageView backgroundImageView;

    @NotNull
    private View backgroundImageViewCover;

    /**
     * Each view is resolved once from the inflated layout. Only the cover gets a click listener
     * here, and that listener is this holder.
     */
    public NovelDetailComicHeaderHolder(@NotNull View convertView) {
        this.coverImageView = (ImageView) convertView.findViewById(R.id.novel_detail_cover_image_view);
        this.nameTextView = (TextView) convertView.findViewById(R.id.novel_detail_name_text_view);
        this.ratingBar = (RatingBar) convertView.findViewById(R.id.novel_detail_rating_bar);
        this.noRatingTextView = convertView.findViewById(R.id.novel_detail_no_rating_text_view);
        this.readCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view);
        this.readCountTextView2 = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view_2);
        this.tagTextView = (TextView) convertView.findViewById(R.id.novel_detail_tag_text_view);
        this.statusTextView = (TextView) convertView.findViewById(R.id.novel_detail_status_text_view);
        this.backgroundImageView = (SketchImageView) convertView.findViewById(R.id.iv_novel_detail_top_bg);
        this.backgroundImageViewCover = convertView.findViewById(R.id.iv_novel_detail_top_bg_cover);
        this.coverImageView.setOnClickListener(this);
    }

    @NotNull
    public final ImageView getCoverImageView() {
        return this.coverImageView;
    }

    public final void setCoverImageView(@NotNull ImageView imageView) {
        this.coverImageView = imageView;
    }

    public final void setNameTextView(@NotNull TextView textView) {
        this.nameTextView = textView;
    }

    @NotNull
    public final TextView getNameTextView() {
        return this.nameTextView;
    }

    public final void setRatingBar(@NotNull RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @NotNull
    public final RatingBar getRatingBar() {
        return this.ratingBar;
    }

    public final void setNoRatingTextView(@NotNull View view) {
        this.noRatingTextView = view;
    }

    @NotNull
    public final View getNoRatingTextView() {
        return this.noRatingTextView;
    }

    public final void setReadCountTextView(@NotNull TextView textView) {
        this.readCountTextView = textView;
    }

    @NotNull
    public final TextView getReadCountTextView() {
        return this.readCountTextView;
    }

    public final void setReadCountTextView2(@NotNull TextView textView) {
        this.readCountTextView2 = textView;
    }

    @NotNull
    public final TextView getReadCountTextView2() {
        return this.readCountTextView2;
    }

    public final void setTagTextView(@NotNull TextView textView) {
        this.tagTextView = textView;
    }

    @NotNull
    public final TextView getTagTextView() {
        return this.tagTextView;
    }

    public final void setStatusTextView(@NotNull TextView textView) {
        this.statusTextView = textView;
    }

    @NotNull
    public final TextView getStatusTextView() {
        return this.statusTextView;
    }

    public final void setBackgroundImageView(@NotNull SketchImageView sketchImageView) {
        this.backgroundImageView = sketchImageView;
    }

    @NotNull
    public final SketchImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    public final void setBackgroundImageViewCover(@NotNull View view) {
        this.backgroundImageViewCover = view;
    }

    @NotNull
    public final View getBackgroundImageViewCover() {
        return this.backgroundImageViewCover;
    }

    /**
     * With a null novel the fields are still overwritten but the views keep whatever they showed
     * before, and later taps on the cover route nowhere.
     */
    public final void setData(@NotNull NovelDetailHost host, @Nullable Novel novel) {
        this.adapter = host;
        this.novel = novel;
        if (novel != null) {
            // A dedicated background image is shown as is, with the overlay view on top. The cover
            // is made INVISIBLE rather than GONE, so its space in the layout is kept.
            if (!TextUtils.isEmpty(novel.backgroundUrl)) {
                Sketch.with(host.getContext()).display(novel.backgroundUrl, this.backgroundImageView).commit();
                this.backgroundImageViewCover.setVisibility(View.VISIBLE);
                this.coverImageView.setVisibility(View.INVISIBLE);
            } else {
                // Without a background URL the cover image, blurred, serves as the background, the
                // overlay is hidden and the sharp cover is shown in front.
                Sketch.with(host.getContext()).display(novel.coverUrl, this.backgroundImageView).processor(new GaussianBlurImageProcessor()).commit();
                this.backgroundImageViewCover.setVisibility(View.INVISIBLE);
                // The same placeholder drawable serves for both the loading and the error state.
                // The 5 dp corner radius is converted to pixels for the current screen density.
                ImageLoader.loadRoundedImage(this.coverImageView, novel.coverUrl, R.drawable.common_image_not_loaded_90_120, DensityUtils.dip2px(host.getContext(), 5.0f), R.drawable.common_image_not_loaded_90_120, null);
                this.coverImageView.setVisibility(View.VISIBLE);
            }
            this.nameTextView.setText(novel.name);
            // A rating of exactly 0.0 means no rating, so the text view takes the bar's place.
            // INVISIBLE keeps both views' sizes, so the row does not shift between the two states.
            if (novel.rating == 0.0f) {
                this.ratingBar.setVisibility(View.INVISIBLE);
                this.noRatingTextView.setVisibility(View.VISIBLE);
            } else {
                this.ratingBar.setVisibility(View.VISIBLE);
                this.ratingBar.setRating(novel.rating);
                this.noRatingTextView.setVisibility(View.INVISIBLE);
            }
            // The formatter returns the count in two parts, and the first two elements fill the
            // two text views.
            String[] readCount = ReadCountFormatter.format(novel.readCount);
            this.readCountTextView.setText(readCount[0]);
            this.readCountTextView2.setText(readCount[1]);
            this.tagTextView.setText(novel.tag);
            // Only the status value "1" selects the first label; every other value, including an
            // empty one, selects the second.
            if (novel.status.equals("1")) {
                this.statusTextView.setText("已完结");
            } else {
                this.statusTextView.setText("连载中");
            }
        }
    }

    /**
     * Lets callers reset the click throttle; for example, setTime(0) makes the next tap pass.
     */
    public final void setTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }

    @Override 
    public void onClick(@NotNull View view) {
        // A click counts only if at least 500 ms have passed since the last accepted one. With
        // time = 1000, a tap at 1300 is dropped and time stays 1000, while a tap at 1500 passes
        // and sets time = 1500.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.time >= 500) {
            this.time = currentTimeMillis;
            switch (view.getId()) {
                // Both ids take the same route: open the novel's link through the schema router,
                // then record an analytics event under the same host context.
                case R.id.novel_detail_continue_reading_button:
                case R.id.novel_detail_cover_image_view:
                    if (this.adapter != null && this.novel != null) {
                        SchemaRouter.openSchema(this.adapter.getContext(), this.novel.link);
                        com.umeng.analytics.MobclickAgent.onEvent(this.adapter.getContext(), "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
