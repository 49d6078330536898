/*
 * Builds the comic reader's load-failure block, with a message and a retry button coloured from a
 * ColorSetting. A click on the button posts a ReloadEvent on the default EventBus, so the holder
 * never calls the loader itself. Whatever is subscribed to that event does the reload.
 */
package com.prirenix.app000005.comic.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.comic.event.ReloadEvent;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.reader.ColorSetting;

public final class ComicReloadViewHolder {

    private View viewGroup;

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    public View getViewGroup() {
        return viewGroup;
    }

    public void setReloadTextView(TextView reloadTextView) {
        this.reloadTextView = reloadTextView;
    }

    public TextView getReloadTextView() {
        return reloadTextView;
    }

    private TextView reloadTextView;

    public void setReloadButton(TextView reloadButton) {
        this.reloadButton = reloadButton;
    }

    public TextView getReloadButton() {
        return reloadButton;
    }

    private TextView reloadButton;

    public ComicReloadViewHolder(Context context, ViewGroup root, ColorSetting colorSetting
    ) {
        // The view is not attached to root, so the caller adds getViewGroup() to the hierarchy.
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_load_fail, root, false);
        reloadTextView = viewGroup.findViewById(R.id.tv_load);
        reloadButton = viewGroup.findViewById(R.id.bt_reload);

        reloadTextView.setTextColor(colorSetting.secondaryTextColor);
        reloadButton.setTextColor(colorSetting.secondaryTextColor);
        // buttonBackgroundRes is a drawable resource id and is set as the background, not a colour
        // value.
        reloadButton.setBackgroundResource(colorSetting.buttonBackgroundRes);
        // OnNoRepeatClickListener routes clicks to onNoRepeatClick. A new ReloadEvent is posted
        // for each click it passes on.
        reloadButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // 加载失败, 点击重试
                de.greenrobot.event.EventBus.getDefault().post(new ReloadEvent());
            }
        });
    }
}
