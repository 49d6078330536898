/*
 * A process-wide singleton holds two flags, active and speaking, and a list of listeners. pause
 * clears speaking, and stop clears both flags. Each notifies the listeners only when the flag it
 * checks was set, so repeated calls stay silent.
 */
package com.prirenix.app000005.speech;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading aloud: its state and its listeners. No speech engine comes with this app, so nothing
 * here starts speaking; pause and stop tell the listeners when it was.
 */
public class SpeechManager {
    private static final SpeechManager INSTANCE = new SpeechManager();
    /**
     * addListener refuses duplicates, so each listener hears an event once.
     */
    private final List<SpeechListener> listeners = new ArrayList<>();
    private boolean active;
    private boolean speaking;

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SpeechListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SpeechListener listener) {
        listeners.remove(listener);
    }

    /** Reading aloud is on, speaking or paused. */
    public boolean isActive() {
        return active;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pause() {
        if (speaking) {
            speaking = false;
            // Iterates over a copy so a listener can remove itself or another listener from inside
            // its callback without a ConcurrentModificationException.
            for (SpeechListener l : new ArrayList<>(listeners)) {
                l.onSpeakingPaused();
            }
        }
    }

    /**
     * Checks active rather than speaking, so stop also ends a paused session.
     */
    public void stop() {
        if (active) {
            active = false;
            speaking = false;
            for (SpeechListener l : new ArrayList<>(listeners)) {
                l.onSpeakingStopped();
            }
        }
    }
}
