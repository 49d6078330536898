/*
 * Each theme is one mutable object whose public fields the reader's pages read; DAY and NIGHT are
 * built once, when the class loads, by textTheme from hex strings.
 */
package com.prirenix.app000005.reader;

import android.graphics.Color;

import com.prirenix.app000005.R;

/**
 * The colours of a reader theme that its pay, share and reload pages take: separators, texts,
 * labels, prices and the button background (a drawable resource id); the text reader also takes
 * its page background, header, chapter name, body, title and tip colours. DAY and NIGHT are the
 * text reader's themes.
 */
public class ColorSetting {
    /**
     * The fields textTheme leaves unset, such as textColor, separatorTextColor, labelTextColor,
     * priceTextColor and publisherTextColor, stay 0 in DAY and NIGHT, as does
     * backgroundTextureResId, which means no texture.
     */
    public int separatorColor;
    public int separatorTextColor;
    public int textColor;
    public int secondaryTextColor;
    public int labelTextColor;
    public int priceTextColor;
    public int publisherTextColor;
    public int buttonBackgroundRes;
    public int backgroundColor;
    public int headerTextColor;
    public int chapterNameColor;
    public int bodyTextColor;
    public int titleTextColor;
    public int tipTextColor;
    /** A drawable laid over the page background, 0 for none. */
    public int backgroundTextureResId;

    /**
     * The arguments follow textTheme's order: background, header, chapter name, body, title,
     * secondary, separator, tip, then the button drawable. The fields are public and not final, so
     * a change made to DAY or NIGHT reaches every reader of it.
     */
    static final ColorSetting DAY = textTheme("#F5F0E6", "#999999", "#333333", "#333333", "#222222", "#888888",
            "#DDD5C5", "#EF3A3A", R.drawable.reader_button_day);
    static final ColorSetting NIGHT = textTheme("#1C1C1E", "#5C5C5C", "#8A8A8A", "#7A7A7A", "#9A9A9A", "#5C5C5C",
            "#333333", "#A33A3A", R.drawable.reader_button_night);

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot read, and here that
     * would make the class fail to load.
     */
    private static ColorSetting textTheme(String background, String header, String chapterName, String body,
                                          String title, String secondary, String separator, String tip, int button) {
        ColorSetting setting = new ColorSetting();
        setting.backgroundColor = Color.parseColor(background);
        setting.headerTextColor = Color.parseColor(header);
        setting.chapterNameColor = Color.parseColor(chapterName);
        setting.bodyTextColor = Color.parseColor(body);
        setting.titleTextColor = Color.parseColor(title);
        setting.secondaryTextColor = Color.parseColor(secondary);
        setting.separatorColor = Color.parseColor(separator);
        setting.tipTextColor = Color.parseColor(tip);
        setting.buttonBackgroundRes = button;
        return setting;
    }
}
