/*
 * A plain mutable record of where reading aloud is, handed to listeners through
 * onSpeakingProgress.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.entity.SentenceRange;

/**
 * Where reading aloud is: the chapter and its page type, the paragraph and sentence, the
 * sentence's character range, or the chapter title.
 */
public class SpeakingProgress {
    public int chapterOrder;
    public int pageType;
    public int paragraphIndex;
    public int sentenceIndex;
    public SentenceRange range;
    /**
     * True while the chapter title is read rather than a body sentence.
     */
    public boolean isTitle;
}
