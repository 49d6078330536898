/*
 * Builds the forced-share block of the comic reader from a layout and fills it from a
 * ComicChapter. The constructor inflates the view, looks up its parts and colours them once from a
 * ColorSetting. setData then writes the chapter title and three texts, using the server's
 * compelShare strings when present and built-in defaults otherwise. The getters and setters expose
 * the inflated views to the code that places and wires them.
 */
package com.prirenix.app000005.comic.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.comic.ComicChapter;
import com.prirenix.app000005.common.utils.TextConverter;
import com.prirenix.app000005.reader.ColorSetting;

public final class ComicCompelShareViewHolder {

    public View getViewGroup() {
        return viewGroup;
    }

    /**
     * Setters only swap the stored reference. The colours the constructor applied stay on the
     * original views, and a view passed in here is not recoloured.
     */
    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    private View viewGroup;

    public TextView getTv_chapter_name() {
        return tv_chapter_name;
    }

    public void setTv_chapter_name(TextView tv_chapter_name) {
        this.tv_chapter_name = tv_chapter_name;
    }

    // 章节标题
    private TextView tv_chapter_name;

    // 分割线及中间提示文字
    private View separator1View;
    private TextView separatorTextView;
    private View separator2View;

    public void setSeparator1View(View separator1View) {
        this.separator1View = separator1View;
    }

    public View getSeparator1View() {
        return separator1View;
    }

    public void setSeparatorTextView(TextView separatorTextView) {
        this.separatorTextView = separatorTextView;
    }

    public TextView getSeparatorTextView() {
        return separatorTextView;
    }

    public void setSeparator2View(View separator2View) {
        this.separator2View = separator2View;
    }

    public View getSeparator2View() {
        return separator2View;
    }

    // 分享提示文字
    private TextView compelShareTextView;

    public void setCompelShareTextView(TextView compelShareTextView) {
        this.compelShareTextView = compelShareTextView;
    }

    public TextView getCompelShareTextView() {
        return compelShareTextView;
    }

    public void setCompelShareButton(Button compelShareButton) {
        this.compelShareButton = compelShareButton;
    }

    public Button getCompelShareButton() {
        return compelShareButton;
    }

    // 分享按钮
    private Button compelShareButton;

    /**
     * attachToRoot is false, so root only supplies layout params and the caller must add
     * getViewGroup() to a parent itself.
     */
    public ComicCompelShareViewHolder(Context context, ViewGroup root, ColorSetting colorSetting) {
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_compel_share, root, false);
        tv_chapter_name = viewGroup.findViewById(R.id.tv_chapter_name);
        separator1View = viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorTextView = viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separator2View = viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view);
        compelShareTextView = viewGroup.findViewById(R.id.compel_share_text_view);
        // The button is found under the need_pay_continue_read id of this layout. No click handler
        // is set here.
        compelShareButton = viewGroup.findViewById(R.id.need_pay_continue_read);

        // Colours are applied only at construction, so a later ColorSetting change needs a new
        // holder. tv_chapter_name and the button keep their layout colours.
        separator1View.setBackgroundColor(colorSetting.separatorColor);
        separatorTextView.setTextColor(colorSetting.textColor);
        separator2View.setBackgroundColor(colorSetting.separatorColor);
        compelShareTextView.setTextColor(colorSetting.textColor);
    }

    public void setData(ComicChapter chapter) {
        // A null chapter leaves every view as it was, keeping any earlier text.
        if (chapter == null) {
            return;
        }

        // The title is set as given, while the three texts below pass through TextConverter.
        tv_chapter_name.setText(chapter.title);
        // Each of the three texts follows one rule: use the compelShare string when compelShare is
        // non-null and the string is non-empty, otherwise use the built-in default. For example,
        // support "" gives the default support text.
        if (chapter.compelShare != null && chapter.compelShare.support != null && chapter.compelShare.support.length() > 0) {
            separatorTextView.setText(TextConverter.getInstance().convert(chapter.compelShare.support));
        } else {
            separatorTextView.setText(TextConverter.getInstance().convert("请支持作者原创"));
        }
        if (chapter.compelShare != null && chapter.compelShare.moreDesc != null && chapter.compelShare.moreDesc.length() > 0) {
            compelShareTextView.setText(TextConverter.getInstance().convert(chapter.compelShare.moreDesc));
        } else {
            compelShareTextView.setText(TextConverter.getInstance().convert("分享后可免费阅读更多章节"));
        }
        if (chapter.compelShare != null && chapter.compelShare.button != null && chapter.compelShare.button.length() > 0) {
            compelShareButton.setText(TextConverter.getInstance().convert(chapter.compelShare.button));
        } else {
            compelShareButton.setText(TextConverter.getInstance().convert("点击分享"));
        }
    }
}
