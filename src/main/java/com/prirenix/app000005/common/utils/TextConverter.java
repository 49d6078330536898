/*
 * Hands text back unchanged unless the stored preference asks for traditional characters, in which
 * case it converts the text through one shared instance.
 */
package com.prirenix.app000005.common.utils;

import android.icu.text.Transliterator;

/**
 * Shows the app's Chinese texts in simplified or traditional characters, as the user chose.
 */
public class TextConverter {
    private static final String KEY_TRADITIONAL = "text_traditional";
    private static final TextConverter INSTANCE = new TextConverter();
    /**
     * Made on the first conversion that needs it and then kept, so while the simplified setting is
     * on it is never created.
     */
    private Transliterator toTraditional;

    public static TextConverter getInstance() {
        return INSTANCE;
    }

    public boolean isTraditional() {
        return SpUtils.getBoolean(KEY_TRADITIONAL, false);
    }

    /** The text in the chosen characters; null stays null. */
    public String convert(String text) {
        // The preference is read on every call, so a switch takes effect on the next text without
        // a restart.
        if (text == null || !isTraditional()) {
            return text;
        }
        if (toTraditional == null) {
            toTraditional = Transliterator.getInstance("Hans-Hant");
        }
        return toTraditional.transliterate(text);
    }
}
