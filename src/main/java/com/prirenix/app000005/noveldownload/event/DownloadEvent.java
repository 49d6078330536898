/*
 * orderNum names which chapter of the book finished.
 */
package com.prirenix.app000005.noveldownload.event;

/**
 * Posted on the EventBus when a chapter has been downloaded and saved.
 */
public class DownloadEvent {
    public int orderNum;
}
