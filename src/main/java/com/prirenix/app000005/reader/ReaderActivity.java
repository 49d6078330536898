package com.prirenix.app000005.reader;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The text reader: hosts ReaderView for the novel and chapter its extras name (NOVEL_ID, CHAPTER_ORDER).
 */
public class ReaderActivity extends BaseActivity {
}
