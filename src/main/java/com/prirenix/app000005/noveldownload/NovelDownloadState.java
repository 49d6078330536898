/*
 * A singleton that gives Java callers the Companion.getInstance() shape. It holds no state of its
 * own and asks NovelDownloadManager on every call.
 */
package com.prirenix.app000005.noveldownload;

/**
 * Whether chapters are being downloaded: the state of NovelDownloadManager's queue, reached the
 * Kotlin way through Companion.
 */
public final class NovelDownloadState {
    public static final NovelDownloadState Companion = new NovelDownloadState();

    private NovelDownloadState() {
    }

    public NovelDownloadState getInstance() {
        return this;
    }

    public boolean isDownloading() {
        return NovelDownloadManager.Companion.getInstance().isDownLoad();
    }
}
