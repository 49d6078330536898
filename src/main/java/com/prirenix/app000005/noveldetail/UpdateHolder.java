/*
 * Shows a novel's latest chapter: its title, an audio marker and its formatted word count, with
 * title and count in a highlight color. It wires two taps. The update area opens
 * novel.updateSchema, and the catalog link starts NovelCatalogActivity with the novel id and type.
 * Both taps log analytics events. The type is read from a field when the tap happens, so
 * setNovelType may be called before or after bind, as long as it runs before the tap.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ReadCountFormatter;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;
import com.umeng.analytics.MobclickAgent;

class UpdateHolder {
    View updateView;
    TextView chapterTitle;
    View audioIcon;
    TextView wordsCount;
    View catalogView;
    /**
     * Stays 0 until setNovelType is called; it is read when the catalog is tapped, not at bind
     * time.
     */
    int novelType;

    public UpdateHolder(View convertView) {
        updateView = convertView.findViewById(R.id.novel_detail_update_view);
        chapterTitle = (TextView)convertView.findViewById(R.id.novel_detail_chapter_title_text_view);
        audioIcon = convertView.findViewById(R.id.novel_detail_chapter_audio_image_view);
        wordsCount = (TextView)convertView.findViewById(R.id.novel_detail_chapter_words_count_text_view);
        catalogView = convertView.findViewById(R.id.tv_catalog);
    }

    public void bind(final Context context, final Novel novel) {
        // latestChapter must be non-null, since its fields are read right away.
        Chapter chapter = novel.latestChapter;
        chapterTitle.setText(chapter.title);
        chapterTitle.setTextColor(context.getResources().getColor(R.color.c_ef3a3a));
        // Only audioFlag 1 shows the icon. Any other value makes it INVISIBLE, which keeps its
        // space.
        if (chapter.audioFlag == 1) {
            audioIcon.setVisibility(View.VISIBLE);
        } else {
            audioIcon.setVisibility(View.INVISIBLE);
        }
        wordsCount.setText(ReadCountFormatter.format(chapter.wordCount));
        wordsCount.setTextColor(context.getResources().getColor(R.color.c_ef3a3a));

        updateView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (null != novel){
                    SchemaRouter.openSchema(context, novel.updateSchema);
                }
                // The event is logged even when no schema is opened.
                MobclickAgent.onEvent(context, "NOVEL_DETAIL_NEW_UPDATE");
            }
        });
        catalogView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, NovelCatalogActivity.class);
                    intent.putExtra("NOVEL_ID", novel.id);
                    intent.putExtra("NOVEL_TYPE", novelType);
                    context.startActivity(intent);
                }
                // The event is logged even when no catalog screen is started.
                MobclickAgent.onEvent(context, "NOVEL_DETAIL_CATALOG");
            }
        });
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }
}
