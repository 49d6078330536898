/*
 * The fields are plain values filled in by the caller; nothing here checks them.
 */
package com.prirenix.app000005.noveldownload.model;

/**
 * A chapter waiting in the download queue: its novel and order number.
 */
public class DownloadChapter {
    public String novelId;
    public int orderNum;
}
