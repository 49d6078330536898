/*
 * Binds the table-of-contents header: a chapter count label and a chapter order toggle. bindNovel
 * writes the count as 共N话 and checks the toggle for order 0. The holder relabels the toggle 正序
 * when checked and 倒序 when not, then passes every change to the constructor's listener. setChecked
 * notifies only on a real state change, so binding the order already shown fires nothing, and the
 * label stays as the layout set it until the first change.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;

public class ComicDetailTableOfContentsTitleHolder implements CompoundButton.OnCheckedChangeListener {

    private TextView chaptersCountText;
    private CompoundButton orderCheckBox;
    private CompoundButton.OnCheckedChangeListener listener;

    public ComicDetailTableOfContentsTitleHolder(View convertView, CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        this.chaptersCountText = (TextView) convertView.findViewById(R.id.chapters_count_text_view);
        this.orderCheckBox = (CompoundButton) convertView.findViewById(R.id.table_of_contents_order_check_box);
        this.orderCheckBox.setOnCheckedChangeListener(this);
    }

    public void bindNovel(Novel novel, int order) {
        this.chaptersCountText.setText("共" + novel.chapterCount + "话");
        this.orderCheckBox.setChecked(order == 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.table_of_contents_order_check_box:
                if (isChecked) {
                    this.orderCheckBox.setText("正序");
                } else {
                    this.orderCheckBox.setText("倒序");
                }
                break;
        }

        this.listener.onCheckedChanged(buttonView, isChecked);
    }
}
