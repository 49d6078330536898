/*
 * All four methods share count and differ only in the suffix, and in whether the label comes back
 * as a separate string.
 */
package com.prirenix.app000005.common.utils;

import java.util.Locale;

/**
 * Read and word counts as the detail pages show them: under 10000 as they are, above in 万
 * (one decimal).
 */
public class ReadCountFormatter {

    /** The read count split for two text views: the number and its label, e.g. {"12.3万", "人阅读"}. */
    public static String[] format(long readCount) {
        return new String[]{count(readCount), "人阅读"};
    }

    /** A chapter's word count, e.g. "3200字". */
    public static CharSequence format(int wordCount) {
        return count(wordCount) + "字";
    }

    public static String formatReadCount(long readCount) {
        return count(readCount) + "人阅读";
    }

    public static String formatWordsCount(long wordsCount) {
        return count(wordsCount) + "字";
    }

    private static String count(long n) {
        // Counts from 10000 up are divided by 10000 and rounded to one decimal, e.g. 123456 gives
        // "12.3万" and 10000 gives "1.0万"; Locale.CHINA keeps the decimal point a period.
        return n < 10000 ? String.valueOf(n) : String.format(Locale.CHINA, "%.1f万", n / 10000.0);
    }
}
