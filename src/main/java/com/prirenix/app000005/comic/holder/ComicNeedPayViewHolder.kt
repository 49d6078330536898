/*
 * Builds the paywall panel shown in the comic reader for a chapter that must be paid for. The
 * constructor inflates the layout without attaching it, looks up its views, wires the privileges
 * and continue-reading buttons, and applies the ColorSetting colors once. setData then fills the
 * text for one chapter and can be called again for the next. The continue button hands the
 * auto-pay checkbox state to EventBus subscribers as an AutoPayToggleEvent, so the actual reading
 * or payment step happens outside this class.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.comic.event.AutoPayToggleEvent
import com.prirenix.app000005.common.AppConstants
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.utils.TextConverter
import com.prirenix.app000005.reader.ColorSetting
import de.greenrobot.event.EventBus
import java.util.Locale

class ComicNeedPayViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {

    /**
     * Root of the inflated layout. Since inflate is called with attachToRoot false, the caller has
     * to add this view to a parent itself.
     */
    var viewGroup: View

    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var balanceTextView: TextView
    var actualPriceTextView: TextView
    var offerDiscountTextView: TextView
    var balanceLabelTextView: TextView
    var actualLabelTextView: TextView
    var needPayCheckBox: CheckBox

    /**
     * Shows the chapter title set by setData.
     */
    var tv_chapter_name: TextView;

    init {
        this.viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_pay_charge, root, false)

        this.separator1View = viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view)
        this.separatorTextView = viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view)
        this.separator2View = viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view)
        this.balanceTextView = viewGroup.findViewById(R.id.need_charge_balance_text_view)
        this.actualPriceTextView = viewGroup.findViewById(R.id.need_charge_actual_price_text_view)
        this.offerDiscountTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_text_view)
        this.balanceLabelTextView = viewGroup.findViewById(R.id.eed_charge_balance_label_text_view)
        this.actualLabelTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view)
        this.tv_chapter_name = viewGroup.findViewById(R.id.tv_chapter_name)
        this.needPayCheckBox = this.viewGroup.findViewById(R.id.need_pay_checkbox)

        // The privileges page is only opened for logged-in users
        viewGroup.findViewById<View>(R.id.need_charge_privileges_button).setOnClickListener(object : OnNoRepeatClickListener() {
            // Logged-out users get no feedback, because the click simply does nothing.
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    val intent = Intent()
                    intent.setClass(context,WebshellActivity::class.java)
                    // The privileges page gets uid and token as query parameters on
                    // VIP_PRIVILEGE_URL.
                    val url = String.format("%s?uid=%s&token=%s", AppConstants.VIP_PRIVILEGE_URL, AccountManager.getInstance().getUid(), AccountManager.getInstance().getToken())
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            }
        })
        viewGroup.findViewById<View>(R.id.need_pay_continue_read).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // Only the checkbox state travels with the event, and whoever subscribes decides
                // what continuing means.
                EventBus.getDefault().post(AutoPayToggleEvent(needPayCheckBox.isChecked()))
            }
        })
        // Auto-pay starts checked here, and setData checks it again on every bind, so an unchecked
        // box never carries over to the next chapter.
        this.needPayCheckBox.setChecked(true)
        separator1View.setBackgroundColor(colorSetting.separatorColor)
        separatorTextView.setTextColor(colorSetting.separatorTextColor)
        separator2View.setBackgroundColor(colorSetting.separatorColor)
        balanceLabelTextView.setTextColor(colorSetting.labelTextColor)
        actualLabelTextView.setTextColor(colorSetting.labelTextColor)
        needPayCheckBox.setTextColor(colorSetting.labelTextColor)
        balanceTextView.setTextColor(colorSetting.priceTextColor)
        actualPriceTextView.setTextColor(colorSetting.priceTextColor)
    }

    /**
     * A null chapter leaves every view as it was, so the panel keeps the previous chapter's text.
     * Each branch sets the button text and both visibilities, which keeps a rebound panel
     * consistent whichever branch ran before.
     */
    fun setData(chapter: ComicChapter?) {
        if (chapter != null) {
            needPayCheckBox.setChecked(true)
            tv_chapter_name.text = chapter.title
            // The balance line prints egold and coupon as integers with %d. Like every other
            // visible string in this method, it goes through TextConverter before display.
            balanceTextView.text = TextConverter.getInstance().convert(String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.egold, chapter.coupon))

            // limitFree equal to 1 selects the free-for-now layout, and any other value falls
            // through to the paid prices.
            if (chapter.limitFree == 1) {
                (viewGroup.findViewById<View>(R.id.need_pay_continue_read) as Button).text = TextConverter.getInstance().convert("今日免费阅读")
                offerDiscountTextView.setVisibility(View.GONE)
                actualLabelTextView.setVisibility(View.VISIBLE)
                actualPriceTextView.setText(Html.fromHtml(String.format("%s：<html><font color='#ef3a3a'>%s</font></html>",
                        TextConverter.getInstance().convert("折扣价格"),
                        TextConverter.getInstance().convert("免费"))))

                // Split the remaining seconds into days, hours and minutes
                val diff = chapter.leftSeconds
                // Integer division truncates each unit. For example, leftSeconds 90061 gives days
                // 1, hours 1 and minutes 1, and the leftover second is dropped.
                val days = (diff) / (24 * 3600)
                val hours = (diff - days * 24 * 3600) / 3600
                val minutes = (diff - days * 24 * 3600 - hours * 60 * 60) / 60

                // Each unit under 10 gets a leading zero, so 90061 seconds shows as 01, 01 and 01.
                // The label view is reused here for the countdown instead of a price note.
                actualLabelTextView.setText(TextConverter.getInstance()
                        .convert("剩余" + (if (days >= 10) days.toString() else "0" + days) + "天 " + (if (hours >= 10) hours.toString() else "0" + hours) + "小时" + (if (minutes >= 10) minutes.toString() else "0" + minutes) + "分"))
            } else {
                (viewGroup.findViewById<View>(R.id.need_pay_continue_read) as Button).text = TextConverter.getInstance().convert("继续阅读")
                // hasDiscount 0 shows paragraphCost with a VIP-level note, while any other value
                // shows paragraphEgold plus the discount badge.
                if (chapter.hasDiscount == 0) {
                    actualPriceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphCost)))
                    actualLabelTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel)))

                    offerDiscountTextView.setVisibility(View.GONE)
                    actualLabelTextView.setVisibility(View.VISIBLE)
                } else {
                    actualPriceTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)))
                    // The discount is printed with one decimal, so 8.5 becomes 8.5折.
                    // actualLabelTextView is hidden in this branch, so its old text remains but is
                    // not seen.
                    offerDiscountTextView.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "%.1f折", chapter.discount)))

                    offerDiscountTextView.setVisibility(View.VISIBLE)
                    actualLabelTextView.setVisibility(View.GONE)
                }
            }
        }
    }
}
