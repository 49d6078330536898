/*
 * Hosts the chapter catalog for one book, whose id and content type come from the launching
 * intent. loadCatalog requests the catalog over the network, adjusts its placeholder entry by
 * content type, hands it to the catalog fragment, and rewrites the local cache when the chapters
 * changed. If the request fails, it falls back to the cached copy. A chapter tap from the fragment
 * opens the comic reader, the read-through recommendation screen or the novel reader. The load
 * runs once after creation and again whenever a login completes.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.net.ResponseCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;
import platform.http.error.ErrorInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NovelCatalogActivity extends BaseActivity implements
        NovelCatalogFragment.ChapterSelectedListener {

    private String novelId;
    private NovelCatalogFragment catalogFragment;
    /**
     * Holds the novel type until loadCatalog reads the intent, and onChapterSelected branches on
     * it.
     */
    private int novelType = Novel.ContentType.Novel.value;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_catalog_activity);

        catalogFragment = NovelCatalogFragment.newInstance(
                0, false,
                this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.novel_catalog_body_view, catalogFragment);
        transaction.commit();

        // Deferred to a later main-thread message so the load does not start inside onCreate,
        // after the fragment transaction has been queued.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadCatalog();
            }
        });

        EventBus.getDefault().register(this);
    }

    private void loadCatalog() {
        catalogFragment.setNovel(null);

        // The extras are read again on every call, so a reload after login uses the same id and
        // type.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        novelType = getIntent().getIntExtra("NOVEL_TYPE", Novel.ContentType.Novel.value);
        BookshelfUtils.requestCatalog(this, novelId, new ResponseCallback<Novel>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(@NonNull Novel data) {
                if (novelType == Novel.ContentType.Comic.value) {
                    // comic catalogs may end with a placeholder entry that is not a real chapter
                    if (!data.chapters.isEmpty()) {
                        Chapter chapter = data.chapters.get(data.chapters.size() - 1);
                        if (chapter.orderNum == 2147418114) {
                            data.chapters.remove(data.chapters.size() - 1);
                        }
                    }
                } else {
                    // novel catalogs get a placeholder entry at the top
                    data.chapters.add(0, new Chapter(1, 2147418113));
                }
                catalogFragment.setNovel(data);
                hideLoadingView();

                // only rewrite the cache when the catalog differs from the cached one
                Novel cached = BookshelfUtils.getCachedNovel(novelId);
                // With no cached copy the data is always saved. Otherwise it is saved when either
                // list is null or empty, when the sizes differ, or when any chapter at the same
                // index has a different version. Example: 10 cached and 10 new chapters where only
                // index 4 differs in version give needSave = true. The comparison runs on data
                // after the placeholder change above, so the saved copy carries that change.
                if (cached != null) {
                    ArrayList<Chapter> cachedChapters = cached.chapters;
                    ArrayList<Chapter> newChapters = data.chapters;

                    boolean needSave = false;
                    if (cachedChapters == null || cachedChapters.size() == 0 || newChapters == null || newChapters.size() == 0) {
                        needSave = true;
                    }

                    if (!needSave) {
                        if (cachedChapters.size() != newChapters.size()) {
                            needSave = true;
                        } else {
                            for (int i = 0; i < cachedChapters.size(); i++) {
                                if (cachedChapters.get(i).version != newChapters.get(i).version) {
                                    needSave = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!needSave) {
                        return;
                    }
                }

                BookshelfUtils.saveCachedNovel(data);
            }

            @Override
            protected void onError(ErrorInfo error) {
                super.onError(error);
                hideLoadingView();

                // The cached copy is shown as stored, so no placeholder is added or removed here.
                // Missing titles are blanked before display.
                Novel cachedNovel = BookshelfUtils.getCachedNovel(novelId);
                // Without a cached copy nothing more is passed to the fragment, so it keeps the
                // null set at the start of loadCatalog.
                if (cachedNovel != null) {
                    ArrayList<Chapter> chapters = cachedNovel.chapters;
                    for (Chapter c : chapters) {
                        if (c.title == null) {
                            c.title = "";
                        }
                    }
                    catalogFragment.setNovel(cachedNovel);
                }
            }
        });
    }

    /**
     * Fires for every AccountObtainEvent, but reloads only when AccountManager reports a logged-in
     * user.
     */
    public void onEventMainThread(AccountObtainEvent event) {
        if (AccountManager.getInstance().isLogin()) {
            loadCatalog();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onChapterSelected(Chapter chapter) {
        // In the comic branch this empty intent is replaced by the one
        // ComicReaderActivity.createIntent builds.
        Intent intent = new Intent();

        // Comics open at the tapped chapter's orderNum. Novels pass the NOVEL_ID and CHAPTER_ORDER
        // extras to ReaderActivity, unless the chapter is the recommendation entry, which gets
        // only NOVEL_ID.
        if (novelType == Novel.ContentType.Comic.value) {
            intent = ComicReaderActivity.createIntent(this, novelId, chapter.orderNum);
            startActivity(intent);
        } else {
            // type 9 is the read-through recommendation entry
            if (chapter.pageType == 9) {
                intent.setClass(this, ReadThroughRecommendActivity.class);
                intent.putExtra("NOVEL_ID", novelId);
                startActivity(intent);
            } else {
                intent.putExtra("NOVEL_ID", novelId);
                intent.putExtra("CHAPTER_ORDER", chapter.orderNum);
                intent.setClass(this, ReaderActivity.class);
                startActivity(intent);
            }
        }
    }
}
