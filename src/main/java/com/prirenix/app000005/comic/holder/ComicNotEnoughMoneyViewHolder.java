/*
 * Builds and fills the panel that a comic reader shows when the logged-in user cannot pay for a
 * chapter. The constructor inflates the layout, caches its child views in fields and attaches the
 * privilege, charge and banner click handlers. It also applies the ColorSetting colors once. After
 * that, setData copies account, balance, price, discount, publisher and first-pay banner details
 * from a ComicChapter into those views and stores the chapter. The banner click reads the stored
 * chapter later, so the schema it opens follows the most recent setData or setChapter call. The
 * getters and setters only swap field references; they never re-run the wiring or coloring done in
 * the constructor.
 */
package com.prirenix.app000005.comic.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.comic.ComicChapter;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.TextConverter;
import com.prirenix.app000005.reader.ColorSetting;

import java.util.HashMap;
import java.util.Locale;

public final class ComicNotEnoughMoneyViewHolder {
    public ComicNotEnoughMoneyViewHolder(
            @org.jetbrains.annotations.NotNull final Context context,
            @org.jetbrains.annotations.NotNull ViewGroup root,
            @org.jetbrains.annotations.NotNull ColorSetting colorSetting) {
        super();
        // The view is inflated with attachToRoot false, so root only supplies layout parameters.
        // The caller must add getViewGroup() to a parent itself.
        this.viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_logged_in, root, false);
        this.separator1View = this.viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view);
        this.separatorTextView = this.viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view);
        this.separator2View = this.viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view);
        this.accountTextView = this.viewGroup.findViewById(R.id.need_charge_account_text_view);
        this.vipTextView = this.viewGroup.findViewById(R.id.need_charge_vip_text_view);
        this.balanceTextView = this.viewGroup.findViewById(R.id.need_charge_balance_text_view);
        this.originalPriceTextView = this.viewGroup.findViewById(R.id.need_charge_original_price_text_view);
        this.actualPriceTextView = this.viewGroup.findViewById(R.id.need_charge_actual_price_text_view);
        this.offerDiscountTextView = this.viewGroup.findViewById(R.id.need_charge_offer_discount_text_view);
        this.publisherTextView = this.viewGroup.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        this.actualLabelTextView = this.viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view);
        this.tv_chapter_name = this.viewGroup.findViewById(R.id.tv_chapter_name);
        this.bannerImageView = this.viewGroup.findViewById(R.id.need_charge_logged_in_banner_image_view);
        // Neither button is kept in a field. Each gets a listener that captures this constructor's
        // context, so charging and the privileges page always start from that context.
        this.viewGroup.findViewById(R.id.need_charge_privileges_button)
                .setOnClickListener(new PrivilegesClickListener(context));
        this.viewGroup.findViewById(R.id.need_charge_charge_button)
                .setOnClickListener(new ChargeClickListener(context));
        // The chapter is looked up when the click happens, not when the listener is built, so the
        // click reflects the latest setData. If there is no chapter or no firstPay, null is passed
        // as the schema. The click event is logged in both cases.
        this.bannerImageView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(@org.jetbrains.annotations.Nullable View view) {
                ComicChapter currentChapter = getChapter();
                SchemaRouter.openSchema(context, currentChapter != null && currentChapter.firstPay != null
                        ? currentChapter.firstPay.paySchema : null);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "comic_reader_view_click");
                com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance(), "FIRST_PAY", hashMap);
            }
        });
        // Colors are applied only here. vipTextView, offerDiscountTextView and tv_chapter_name
        // receive no ColorSetting color, so they keep whatever the layout defines. Views swapped
        // in through the setters are never recolored.
        this.separator1View.setBackgroundColor(colorSetting.separatorColor);
        this.separatorTextView.setTextColor(colorSetting.separatorTextColor);
        this.separator2View.setBackgroundColor(colorSetting.separatorColor);
        this.accountTextView.setTextColor(colorSetting.textColor);
        this.balanceTextView.setTextColor(colorSetting.textColor);
        this.originalPriceTextView.setTextColor(colorSetting.textColor);
        this.actualPriceTextView.setTextColor(colorSetting.textColor);
        this.actualLabelTextView.setTextColor(colorSetting.labelTextColor);
        this.publisherTextView.setTextColor(colorSetting.publisherTextColor);
    }

    /**
     * Every view field is assigned in the constructor from the inflated layout. Each one therefore
     * refers to a child of that layout until a setter replaces it.
     */
    @org.jetbrains.annotations.NotNull
    private View viewGroup;
    @org.jetbrains.annotations.NotNull
    private View separator1View;
    @org.jetbrains.annotations.NotNull
    private TextView separatorTextView;
    @org.jetbrains.annotations.NotNull
    private View separator2View;
    @org.jetbrains.annotations.NotNull
    private TextView accountTextView;
    @org.jetbrains.annotations.NotNull
    private TextView vipTextView;
    @org.jetbrains.annotations.NotNull
    private TextView balanceTextView;
    @org.jetbrains.annotations.NotNull
    private TextView originalPriceTextView;
    @org.jetbrains.annotations.NotNull
    private TextView actualPriceTextView;
    @org.jetbrains.annotations.NotNull
    private TextView offerDiscountTextView;
    @org.jetbrains.annotations.NotNull
    private TextView publisherTextView;
    @org.jetbrains.annotations.NotNull
    private TextView actualLabelTextView;
    @org.jetbrains.annotations.NotNull
    private TextView tv_chapter_name;
    @org.jetbrains.annotations.NotNull
    private ImageView bannerImageView;

    /**
     * Only the reference changes. The other view fields still point into the originally inflated
     * layout, and nothing is added to or removed from any parent.
     */
    public final void setViewGroup(@org.jetbrains.annotations.NotNull View view) {
        this.viewGroup = view;
    }

    public final void setSeparator1View(@org.jetbrains.annotations.NotNull View view) {
        this.separator1View = view;
    }

    @org.jetbrains.annotations.NotNull
    public final View getSeparator1View() {
        return this.separator1View;
    }

    public final void setSeparatorTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.separatorTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getSeparatorTextView() {
        return this.separatorTextView;
    }

    public final void setSeparator2View(@org.jetbrains.annotations.NotNull View view) {
        this.separator2View = view;
    }

    @org.jetbrains.annotations.NotNull
    public final View getSeparator2View() {
        return this.separator2View;
    }

    public final void setAccountTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.accountTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getAccountTextView() {
        return this.accountTextView;
    }

    public final void setVipTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.vipTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getVipTextView() {
        return this.vipTextView;
    }

    public final void setBalanceTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.balanceTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getBalanceTextView() {
        return this.balanceTextView;
    }

    public final void setOriginalPriceTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.originalPriceTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getOriginalPriceTextView() {
        return this.originalPriceTextView;
    }

    public final void setActualPriceTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.actualPriceTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getActualPriceTextView() {
        return this.actualPriceTextView;
    }

    public final void setOfferDiscountTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.offerDiscountTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getOfferDiscountTextView() {
        return this.offerDiscountTextView;
    }

    public final void setPublisherTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.publisherTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getPublisherTextView() {
        return this.publisherTextView;
    }

    public final void setActualLabelTextView(@org.jetbrains.annotations.NotNull TextView textView) {
        this.actualLabelTextView = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getActualLabelTextView() {
        return this.actualLabelTextView;
    }

    public final void setTv_chapter_name(@org.jetbrains.annotations.NotNull TextView textView) {
        this.tv_chapter_name = textView;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getTv_chapter_name() {
        return this.tv_chapter_name;
    }

    public final void setBannerImageView(@org.jetbrains.annotations.NotNull ImageView imageView) {
        this.bannerImageView = imageView;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getBannerImageView() {
        return this.bannerImageView;
    }

    /**
     * Holds the last chapter given to setData or setChapter, and may be null. The banner click
     * handler reads it to find the first-pay schema.
     */
    @org.jetbrains.annotations.Nullable
    private ComicChapter chapter;

    /**
     * Unlike setData, this only stores the chapter and leaves every view as it was. Only the
     * banner click target changes.
     */
    public final void setChapter(@org.jetbrains.annotations.Nullable ComicChapter comicChapter) {
        this.chapter = comicChapter;
    }

    @org.jetbrains.annotations.Nullable
    public final ComicChapter getChapter() {
        return this.chapter;
    }

    @org.jetbrains.annotations.NotNull
    public final View getViewGroup() {
        return this.viewGroup;
    }

    /**
     * The chapter is stored before the null check. A null argument therefore clears the banner's
     * target but leaves the previous chapter's text and visibility on screen.
     */
    public final void setData(@org.jetbrains.annotations.Nullable ComicChapter chapter) {
        this.chapter = chapter;
        if (chapter == null) {
            return;
        }
        this.tv_chapter_name.setText(chapter.title);
        // The label passes through TextConverter but the nickname does not. A null nickname leaves
        // nothing after the full-width colon.
        accountTextView.setText(String.format("%s：%s", TextConverter.getInstance()
                .convert("我的账号"), chapter.nickname == null ? "" : chapter.nickname));
        // The VIP badge is hidden for users without a VIP level
        if (chapter.vipLevel == 0) {
            vipTextView.setVisibility(View.GONE);
        } else {
            // For example, vipLevel 3 formats as VIP3 before conversion. Any nonzero level,
            // including a negative one, takes this branch and makes the badge visible.
            vipTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel)));
            vipTextView.setVisibility(View.VISIBLE);
        }
        // Both amounts fill %d placeholders in order. For example, egold 120 and coupon 5 put 120
        // in the first slot and 5 in the second.
        balanceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(),
                "账户余额：%d书豆 %d书券",
                chapter.egold, chapter.coupon)));
        // Only the original chapter cost goes here. The price actually charged, paragraphEgold, is
        // written to actualPriceTextView in either discount branch below.
        originalPriceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "本章原价：%d书豆",
                chapter.paragraphCost)));
        // Without a discount the label explains why; otherwise the discount rate is shown
        if (chapter.hasDiscount == 0) {
            // Both branches write the same actual-price text; they differ only in which of the
            // label and discount views is visible. In this branch, vipLevel 0 would make the label
            // read VIP0 inside its sentence.
            actualPriceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "折扣价格：%d书豆",
                    chapter.paragraphEgold)));
            actualLabelTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(),
                    "VIP%d不能享受订阅折扣", chapter.vipLevel)));
            actualLabelTextView.setVisibility(View.VISIBLE);
            offerDiscountTextView.setVisibility(View.GONE);
        } else {
            actualPriceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)));
            // Any nonzero hasDiscount lands here. %.1f gives one decimal place, so 8.5 shows as
            // 8.5 and 8.0 as 8.0. It also means discount must be a floating-point value, because
            // %.1f throws for integer arguments.
            offerDiscountTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "%.1f折", chapter.discount)));
            offerDiscountTextView.setVisibility(View.VISIBLE);
            actualLabelTextView.setVisibility(View.GONE);
        }
        // A null or empty payDescr is replaced with an empty string, so an earlier chapter's
        // description never stays visible.
        this.publisherTextView.setText(TextUtils.isEmpty(chapter.payDescr) ? "" : chapter.payDescr);
        // The first-pay banner is only shown when a picture is available
        if (chapter.firstPay == null || TextUtils.isEmpty(chapter.firstPay.firstPayPic)) {
            bannerImageView.setVisibility(View.GONE);
        } else {
            this.bannerImageView.setVisibility(View.VISIBLE);
            // The image load and the show event repeat on every setData call with a picture.
            // Refreshing the same chapter twice therefore logs two show events.
            ImageLoader.loadImage(this.bannerImageView, chapter.firstPay.firstPayPic);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "comic_reader_view_show");
            com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance(), "FIRST_PAY", hashMap);
        }
    }
}
