/*
 * Carries the new state to subscribers; true means night mode is now on.
 */
package com.prirenix.app000005.common.utils;

/**
 * Posted on the EventBus when night mode was switched on or off.
 */
public class NightModeChangeEvent {
    public boolean nightMode;

    public NightModeChangeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
