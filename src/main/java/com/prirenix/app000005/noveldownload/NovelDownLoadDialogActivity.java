/*
 * onCreate reads the book and the starting chapter from string extras. A tap on either download
 * button fetches the catalog through BookshelfUtils.requestCatalog, filters it into a queue, hands
 * the queue to NovelDownloadManager and closes the screen. Cancel closes the screen without any
 * request.
 */
package com.prirenix.app000005.noveldownload;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.noveldownload.model.DownloadChapter;

import java.util.ArrayList;

/**
 * Chooses which chapters to download, from the reader's chapter on (extras novel_id, order_num,
 * current_chapter_name, novel_name): the next 20 or all of them. NovelDownloadManager then
 * downloads them one by one.
 */
public class NovelDownLoadDialogActivity extends BaseActivity implements View.OnClickListener {
    private static final int NEXT_COUNT = 20;
    private String novelId;
    private int order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_download_dialog_activity);
        novelId = getIntent().getStringExtra("novel_id");
        // order_num must be a decimal string. parseInt throws NumberFormatException on null or any
        // other text, before the title and start line are filled.
        order = Integer.parseInt(getIntent().getStringExtra("order_num"));
        ((TextView) findViewById(R.id.novel_download_title)).setText(String.format("下载《%s》", getIntent().getStringExtra("novel_name")));
        ((TextView) findViewById(R.id.novel_download_from)).setText(String.format("从「%s」开始", getIntent().getStringExtra("current_chapter_name")));
        findViewById(R.id.novel_download_next).setOnClickListener(this);
        findViewById(R.id.novel_download_all).setOnClickListener(this);
        findViewById(R.id.novel_download_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.novel_download_cancel) {
            finish();
            return;
        }
        // MAX_VALUE switches the size limit off: list.size() can never reach it, so every matching
        // chapter is queued.
        final int count = v.getId() == R.id.novel_download_next ? NEXT_COUNT : Integer.MAX_VALUE;
        BookshelfUtils.requestCatalog(this, novelId, new ResponseCallback<Novel>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Novel data) {
                ArrayList<DownloadChapter> list = new ArrayList<>();
                for (Chapter chapter : data.chapters) {
                    // body chapters from the reader's on; the cover and back cover are no chapters
                    if (chapter.orderNum >= order && chapter.pageType == 0 && list.size() < count) {
                        DownloadChapter item = new DownloadChapter();
                        item.novelId = novelId;
                        item.orderNum = chapter.orderNum;
                        list.add(item);
                    }
                }
                // Handed over even when empty, which happens when no chapter passes the filter.
                NovelDownloadManager.Companion.getInstance().startDownLoad(list, novelId);
                finish();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
