/*
 * Derives all reader text sizes from one body size: the header stays fixed and the chapter name
 * tracks the body.
 */
package com.prirenix.app000005.reader;

/**
 * The reader's text sizes in dp, all following the body size the user picks.
 */
class TextSizeSetting {
    static final int MIN_BODY = 12;
    static final int MAX_BODY = 30;

    final float headerTextSize = 12;
    final float chapterNameTextSize;
    final float bodyTextSize;

    TextSizeSetting(int bodyTextSize) {
        this.bodyTextSize = bodyTextSize;
        // The chapter name is always 6 dp larger than the body; a body of 18 gives 24.
        this.chapterNameTextSize = bodyTextSize + 6;
    }
}
