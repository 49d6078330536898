package com.prirenix.app000005.comic.event;

/**
 * Posted when the comic reader's load-failed page is tapped: load the chapter again.
 */
public class ReloadEvent {
}
