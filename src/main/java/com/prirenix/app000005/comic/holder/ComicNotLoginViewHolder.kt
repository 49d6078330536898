/*
 * Builds the panel the comic reader shows when a chapter must be paid for and the reader is not
 * logged in. The constructor inflates the layout, looks up its views, wires the login button to
 * open LoginActivity and colours the separators and price text from ColorSetting. The caller then
 * places viewGroup and calls setData to show the chapter title.
 */
package com.prirenix.app000005.comic.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.personalcenter.LoginActivity
import com.prirenix.app000005.reader.ColorSetting

class ComicNotLoginViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {
    /**
     * Inflated with attachToRoot false, so root only supplies layout parameters and the caller
     * must add viewGroup to a parent itself.
     */
    var viewGroup: View = LayoutInflater
            .from(context)
            .inflate(R.layout.comic_reader_view_need_charge_not_logged_in, root, false)
    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var priceTextView: TextView
    var tv_chapter_name: TextView

    fun setData(chapter: ComicChapter?) {
        // A null chapter leaves the previous title in place instead of clearing it.
        if (chapter != null) {
            tv_chapter_name.text = chapter.title
        }
    }

    init {
        separator1View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator1_view)
        separatorTextView = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator_text_view)
        separator2View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator2_view)
        priceTextView = viewGroup.findViewById(R.id.need_charge_not_logged_in_price_text_view)
        tv_chapter_name = viewGroup.findViewById(R.id.tv_chapter_name)
        viewGroup.findViewById<View>(R.id.need_charge_login_button).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // The cast requires the holder to be built with an Activity context; any other
                // Context throws ClassCastException on the first click.
                ActivityUtils.startActivity(context as Activity, LoginActivity::class.java)
            }
        })
        separator1View.setBackgroundColor(colorSetting.separatorColor)
        separatorTextView.setTextColor(colorSetting.textColor)
        separator2View.setBackgroundColor(colorSetting.separatorColor)
        priceTextView.setTextColor(colorSetting.priceTextColor)
    }
}
