/*
 * Shows a novel's introduction, either cut to three lines or in full depending on the flag the
 * caller passes.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;

class NovelIntroductionHolder {
    TextView introductionTextView;

    public NovelIntroductionHolder(View convertView) {
        introductionTextView = (TextView) convertView.findViewById(R.id.novel_introduction_text_view);
    }

    /**
     * When collapsed, text past three lines ends in an ellipsis. Expanding raises the line limit
     * to Integer.MAX_VALUE but leaves the ellipsize setting unchanged.
     */
    public void bindIntroduction(Context context, Novel novel, boolean introductionExpanded) {
        if (!introductionExpanded) {
            introductionTextView.setMaxLines(3);
            introductionTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            introductionTextView.setMaxLines(Integer.MAX_VALUE);
        }
        introductionTextView.setText(novel.introduction);
    }
}
