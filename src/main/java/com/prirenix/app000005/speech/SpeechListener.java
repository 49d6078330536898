/*
 * Callbacks that SpeechManager sends to each registered listener; its shown code calls only
 * onSpeakingPaused and onSpeakingStopped.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.model.Novel;

/**
 * Hears reading aloud start, pause, resume, move on and stop.
 */
public interface SpeechListener {
    void onSpeakingStarted();

    void onSpeakingPaused();

    void onSpeakingProgress(SpeakingProgress speakingProgress);

    void onSpeakingChapterChanged(Novel novel, int chapterIndex);

    void onSpeakingResumed();

    void onSpeakingStopped();
}
