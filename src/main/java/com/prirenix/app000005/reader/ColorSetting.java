package com.prirenix.app000005.reader;

import android.graphics.Color;

import com.prirenix.app000005.R;

/**
 * The reader's colours: the day and night themes.
 */
class ColorSetting {
    static final ColorSetting DAY = new ColorSetting(Color.parseColor("#F5F0E6"), Color.parseColor("#999999"),
            Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#222222"),
            Color.parseColor("#888888"), Color.parseColor("#DDD5C5"), Color.parseColor("#EF3A3A"),
            R.drawable.reader_button_day);
    static final ColorSetting NIGHT = new ColorSetting(Color.parseColor("#1C1C1E"), Color.parseColor("#5C5C5C"),
            Color.parseColor("#8A8A8A"), Color.parseColor("#7A7A7A"), Color.parseColor("#9A9A9A"),
            Color.parseColor("#5C5C5C"), Color.parseColor("#333333"), Color.parseColor("#A33A3A"),
            R.drawable.reader_button_night);

    final int backgroundColor;
    final int headerTextColor;
    final int chapterNameColor;
    final int bodyTextColor;
    final int titleTextColor;
    final int secondaryTextColor;
    final int dividerColor;
    final int tipTextColor;
    final int buttonBackgroundResId;
    /** A drawable laid over the background, 0 for none. */
    final int backgroundTextureResId = 0;

    private ColorSetting(int backgroundColor, int headerTextColor, int chapterNameColor, int bodyTextColor,
                         int titleTextColor, int secondaryTextColor, int dividerColor, int tipTextColor,
                         int buttonBackgroundResId) {
        this.backgroundColor = backgroundColor;
        this.headerTextColor = headerTextColor;
        this.chapterNameColor = chapterNameColor;
        this.bodyTextColor = bodyTextColor;
        this.titleTextColor = titleTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.dividerColor = dividerColor;
        this.tipTextColor = tipTextColor;
        this.buttonBackgroundResId = buttonBackgroundResId;
    }
}
