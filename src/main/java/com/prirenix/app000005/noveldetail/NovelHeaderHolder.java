/*
 * Fills the header row of the novel detail page and handles its taps. bind stores the host and
 * novel, then sets the cover, the rating or no-rating label, the counts, the status, the shelf and
 * reading button states, the honor text, the intro and the limited-time block. bind runs on each
 * getView of the header, so most views are set in both branches. For limited-free and
 * limited-discount books, bind restarts countdownTask on the limit layout. The task ticks every
 * second until the end time passes and then hides the block. Taps on the cover, the buttons and
 * the intro share one 500 ms debounce, then open the link, call the host activity's login checks
 * or toggle the intro through the host's refresh.
 */
package com.prirenix.app000005.noveldetail;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ReadCountFormatter;
import com.prirenix.app000005.model.Novel;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class NovelHeaderHolder implements View.OnClickListener {

    ImageView coverImage;
    TextView nameText;
    RatingBar ratingBar;
    View noRatingText;
    TextView readCountText;
    TextView tagText;
    TextView authorText;
    View authorAudioSeparator;
    View audioImage;
    TextView statusText;
    TextView wordsCountText;
    TextView priceText;
    Button addToShelfButton;
    Button audioButton;
    Button continueReadingButton;
    Button rewardButton;
    TextView honorText;
    TextView introText;
    //    限免倒计时
    View limitFreeLayout;
    //    限时打折
    View limitPriceLayout;
    TextView limitPriceText;
    TextView limitOriginPriceText;
    TextView limitHourText;
    TextView limitMinuteText;
    TextView limitSecondText;
    TextView limitFreeText;
    ImageView limitArrowIcon;

    /**
     * Kept in the holder, not in the novel, so the expanded state survives the rebind that refresh
     * triggers.
     */
    private boolean introExpanded = false;
    private Novel novel;
    private NovelDetailHost adapter;
    /**
     * One timestamp serves all six click targets, so a tap on any of them blocks taps on the
     * others for 500 ms.
     */
    long lastClickTime = 0;

    public NovelHeaderHolder(View convertView) {
        coverImage = (ImageView) convertView.findViewById(R.id.novel_detail_cover_image_view);
        nameText = (TextView) convertView.findViewById(R.id.novel_detail_name_text_view);
        ratingBar = (RatingBar) convertView.findViewById(R.id.novel_detail_rating_bar);
        noRatingText = convertView.findViewById(R.id.novel_detail_no_rating_text_view);
        readCountText = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view);
        tagText = (TextView) convertView.findViewById(R.id.novel_detail_tag_text_view);
        authorText = (TextView) convertView.findViewById(R.id.novel_detail_author_text_view);
        authorAudioSeparator = convertView.findViewById(R.id.novel_detail_author_audio_separator);
        audioImage = convertView.findViewById(R.id.novel_detail_audio_image_view);
        statusText = (TextView) convertView.findViewById(R.id.novel_detail_status_text_view);
        wordsCountText = (TextView) convertView.findViewById(R.id.novel_detail_words_count_text_view);
        priceText = (TextView) convertView.findViewById(R.id.novel_detail_price_text_view);
        addToShelfButton = (Button) convertView.findViewById(R.id.novel_detail_add_to_bookshelf_button);
        audioButton = (Button) convertView.findViewById(R.id.novel_detail_audio_button);
        continueReadingButton = (Button) convertView.findViewById(R.id.novel_detail_continue_reading_button);
        rewardButton = (Button) convertView.findViewById(R.id.novel_detail_reward_button);
        honorText = (TextView) convertView.findViewById(R.id.novel_detail_honor_text_view);
        introText = (TextView) convertView.findViewById(R.id.novel_detail_introduction_text_view);
        limitFreeLayout = convertView.findViewById(R.id.rl_limit_and_free);
        limitPriceLayout = convertView.findViewById(R.id.rl_limit_price_price);
        limitPriceText = (TextView) convertView.findViewById(R.id.tv_limit_price);
        limitOriginPriceText = (TextView) convertView.findViewById(R.id.tv_limit_origin_price);
        limitHourText = (TextView) convertView.findViewById(R.id.tv_limit_price_hour);
        limitMinuteText = (TextView) convertView.findViewById(R.id.tv_limit_price_minite);
        limitSecondText = (TextView) convertView.findViewById(R.id.tv_limit_price_second);
        limitFreeText = (TextView) convertView.findViewById(R.id.tv_limit_free_text);
        limitArrowIcon = (ImageView) convertView.findViewById(R.id.iv_limit_price_arrow);


        // This holder is the one listener for all of these views, and onClick tells them apart by
        // view id.
        coverImage.setOnClickListener(this);
        addToShelfButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        continueReadingButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        introText.setOnClickListener(this);
    }

    /**
     * Called for each getView of the header. The adapter and novel are stored because onClick and
     * countdownTask read them later.
     */
    public void bind(NovelDetailHost adapter, Novel novel) {
        this.adapter = adapter;
        this.novel = novel;
        if (novel != null) {
            ImageLoader.displayImage(coverImage, novel.coverUrl, R.drawable.common_image_not_loaded_90_120);
            nameText.setText(novel.name);

            // A rating of exactly 0.0f counts as unrated. The bar goes INVISIBLE, keeping its
            // space, and the no-rating label takes that space.
            if (novel.rating == 0.0f) {
                ratingBar.setVisibility(View.INVISIBLE);
                noRatingText.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(novel.rating);
                noRatingText.setVisibility(View.INVISIBLE);
            }

            readCountText.setText(ReadCountFormatter.formatReadCount(novel.readCount));
            tagText.setText(novel.tag);
            authorText.setText(novel.author);
            // The audio button stays GONE either way. Only the icon and separator follow audio.
            if (novel.audio == 1) {
                authorAudioSeparator.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.VISIBLE);
                audioButton.setVisibility(View.GONE);
            } else {
                authorAudioSeparator.setVisibility(View.INVISIBLE);
                audioImage.setVisibility(View.INVISIBLE);
                audioButton.setVisibility(View.GONE);
            }

            // A status of "1" shows the grey "已完结" label. Any other value shows the red "连载中"
            // label.
            if (novel.status.equals("1")) {
                statusText.setText("已完结");
                statusText.setTextColor(adapter.getContext().getResources().getColor(R.color.c_999999));
            } else {
                statusText.setText("连载中");
                statusText.setTextColor(adapter.getContext().getResources().getColor(R.color.c_ef3a3a));
            }
            wordsCountText.setText(ReadCountFormatter.formatWordsCount(novel.wordsCount));
            priceText.setText(novel.price);
            // A bookshelfStatus of 1 greys out and disables the button, so onClick never gets
            // shelf taps for a book that is already shelved.
            if (novel.bookshelfStatus == 1) { 
                addToShelfButton.setTextColor(adapter.getContext().getResources().getColor(R.color.c_cccccc));
                addToShelfButton.setText("已在书架");
                addToShelfButton.setEnabled(false);
            } else {
                addToShelfButton.setTextColor(adapter.getContext().getResources().getColor(R.color.c_ef3a3a));
                addToShelfButton.setText("加入书架");
                addToShelfButton.setEnabled(true);
            }
            // "免费试读" shows only when readState is -1 and the book is not found by BookshelfUtils.
            // Either a read state or a local bookshelf entry gives "继续阅读".
            if (novel.readState == -1 && BookshelfUtils.findBook(novel.id) == null) {
                continueReadingButton.setText("免费试读");
            } else {
                continueReadingButton.setText("继续阅读");
            }

            if (novel.hasHonor == 1) { 
                honorText.setVisibility(View.VISIBLE);
                honorText.setText(novel.honor);
            } else {
                honorText.setVisibility(View.GONE);
            }

            introText.setText(novel.introduction);
            // Collapsed, the intro shows 3 lines. Expanded, Integer.MAX_VALUE removes the limit.
            introText.setMaxLines(introExpanded ? Integer.MAX_VALUE : 3);

//            限免
            if (novel.limitType == 1 && novel.limitStatus != 1) {
                // Limited-free shows the free label and no price block. The arrow is hidden
                // because this branch sets no click action on the layout.
                limitFreeText.setVisibility(View.VISIBLE);
                limitPriceLayout.setVisibility(View.GONE);
                limitFreeLayout.setVisibility(View.VISIBLE);
                limitArrowIcon.setVisibility(View.GONE);
                // Removing pending callbacks first stops each bind from starting another countdown
                // chain. Without it, every refresh would add a chain and the display would update
                // several times a second.
                limitFreeLayout.removeCallbacks(countdownTask);
                limitFreeLayout.postDelayed(countdownTask, 100);
            } else if (novel.limitType == 2 && novel.limitStatus != 1) {
                limitFreeText.setVisibility(View.GONE);
                limitPriceLayout.setVisibility(View.VISIBLE);
                limitFreeLayout.setVisibility(View.VISIBLE);
                limitArrowIcon.setVisibility(View.VISIBLE);
                limitPriceText.setText(novel.limitPrice);
                // With an originPrice of 100 the text is "100书豆", drawn struck through next to the
                // limited price.
                limitOriginPriceText.setText(novel.originPrice + "书豆");
                limitOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //                倒计时
                limitFreeLayout.removeCallbacks(countdownTask);
                limitFreeLayout.postDelayed(countdownTask, 100);

//                限时打折点击 补充统计
                limitFreeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the limited-price pay link and sets the static
                        // NovelDetailActivity.needsRefresh flag, then records the analytics event.
                        SchemaRouter.openSchema(limitFreeLayout.getContext(), novel.limitPayLink);
                        NovelDetailActivity.needsRefresh = true;
                        MobclickAgent.onEvent(adapter.getContext(), "DISCOUNT_BOOK_DETAIL_PAY");
                    }
                });
            } else {
                // Covers a limitType other than 1 or 2, and a limitStatus of 1. The whole
                // limited-time block is hidden.
                limitFreeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread through limitFreeLayout's postDelayed. It reads the novel field at
     * each tick, so after a rebind it counts down to the new novel's end time.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // limitEndTime is multiplied by 1000 to compare with currentTimeMillis, so it is taken
            // as seconds. A negative remainder hides the block and posts nothing more, which ends
            // the chain.
            long remainTime = novel.limitEndTime * 1000L - System.currentTimeMillis();
            if (remainTime < 0) {
                limitFreeLayout.setVisibility(View.GONE);
            } else {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(remainTime));
                // Example: a remainder of 3,725,000 ms gives hour 1, minute 2 and second 5, shown
                // as "01", "02" and "05". Hours do not wrap at 24, so 26 hours shows as "26".
                long hour = remainTime / 3600000;
                long minite = remainTime % 3600000 / 60000;
                long second = remainTime % 60000 / 1000;
                limitHourText.setText(hour < 10 ? String.format("%02d", hour) : String.format("%d", hour));
                limitMinuteText.setText(String.format("%02d", minite));
                limitSecondText.setText(String.format("%02d", second));

                // Reposts itself every second only while time remains.
                limitFreeLayout.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View view) {
        long cTime = System.currentTimeMillis();
        // Example: taps at 0, 300 and 600 ms. The tap at 0 is taken, 300 is dropped and 600 is
        // taken because 600 minus 0 is at least 500. Dropped taps do not move lastClickTime.
        if ((cTime - lastClickTime) < 500) {//比较时间间隔
            return;
        } else {
            lastClickTime = cTime;
        }
        switch (view.getId()) {
            case R.id.novel_detail_cover_image_view:
            // The cover and the continue button fall through to the same action, which opens
            // novel.link.
            case R.id.novel_detail_continue_reading_button:
                if (adapter != null && novel != null) {
                    SchemaRouter.openSchema(adapter.getContext(), novel.link);
                    MobclickAgent.onEvent(adapter.getContext(), "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            case R.id.novel_detail_add_to_bookshelf_button:
                // The shelf and reward actions run only when the host context is a
                // NovelDetailActivity, because they call that activity's login checks.
                if (adapter != null && novel != null && NovelDetailActivity.class.isInstance(adapter.getContext())) {
                    ((NovelDetailActivity) adapter.getContext()).checkLoginForBookshelf();//检查登录状态，添加书架
                    MobclickAgent.onEvent(adapter.getContext(), "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
                }

                break;
            case R.id.novel_detail_reward_button:
                if (adapter != null && novel != null && NovelDetailActivity.class.isInstance(adapter.getContext())) {
                    MobclickAgent.onEvent(adapter.getContext(), "BOOK_DETAIL_REWARD_CLICK");
                    ((NovelDetailActivity) adapter.getContext()).checkLoginForReward();//检查登录状态，打赏
                }

                break;
            case R.id.novel_detail_introduction_text_view:
                // Flips the flag and asks the host to refresh. The rebind then applies the new
                // maxLines in bind.
                introExpanded = !introExpanded;
                adapter.refresh();
                break;
        }
    }
}
