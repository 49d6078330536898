/*
 * One shared instance holds fixed spacings for page layout; every field is final and preset, so
 * every user of DEFAULT sees the same numbers. The values are in dp and need scaling by display
 * density before they become pixels.
 */
package com.prirenix.app000005.reader;

/**
 * The reader's page margins and spacings in dp.
 */
class LayoutSetting {
    static final LayoutSetting DEFAULT = new LayoutSetting();

    final float pageTopPadding = 4;
    final float pageLeftPadding = 18;
    final float pageRightPadding = 18;
    final float pageBottomPadding = 36;
    final float headerTopSpacing = 8;
    final float headerBottomSpacing = 8;
    final float chapterNameTopSpacing = 16;
    final float chapterNameBottomSpacing = 20;
    final float lineSpacing = 8;
    final float paragraphSpacing = 14;
}
