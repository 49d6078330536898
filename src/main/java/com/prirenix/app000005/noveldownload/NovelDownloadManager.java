/*
 * Downloads a novel's chapters one request at a time and stores them locally. startDownLoad sets
 * the queue, novel id and counters, then downLoadChapter requests the chapter at index. Each reply
 * is saved through BookshelfUtils and announced on EventBus and to the optional listener; onFinish
 * then moves index forward and either requests the next chapter or, after the last, clears
 * isDownLoad, shows a toast built from the success and failure counts, and reports the novel as
 * downloaded. The shared instance comes from Companion.getInstance, which creates it on first use.
 */
package com.prirenix.app000005.noveldownload;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.noveldownload.event.DownloadEvent;
import com.prirenix.app000005.noveldownload.model.DownloadChapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import de.greenrobot.event.EventBus;
import com.prirenix.app000005.common.network.ResponseCallback;
import platform.http.error.HttpError;

public final class NovelDownloadManager {
    /**
     * Backs Companion's getInstance; setting it to null makes the next getInstance build a fresh
     * manager.
     */
    @Nullable
    private static NovelDownloadManager instance;

    public static final void setInstance(@Nullable NovelDownloadManager manager) {
        instance = manager;
    }

    @Nullable
    public static final NovelDownloadManager getInstance() {
        return instance;
    }

    public static final ManagerHolder Companion = new ManagerHolder((DefaultConstructorMarker)null);
    /**
     * True from a non-empty startDownLoad until the last request finishes.
     */
    private boolean isDownLoad;
    /**
     * Failed requests in the current run; startDownLoad resets it to 0.
     */
    private int loadFail;
    @NotNull
    private ArrayList<DownloadChapter> downList = new ArrayList<>();
    @Nullable
    private DownloadListener downloadListener;
    /**
     * Position in downList of the chapter being requested; it moves forward once per finished
     * request.
     */
    private int index;
    @NotNull
    private String novel_id = "";

    /**
     * Lets ManagerHolder build an instance, since the no-argument constructor is private.
     */
    public NovelDownloadManager(DefaultConstructorMarker marker) {
        this();
    }

    public final void setDownLoad(boolean downLoad) {
        this.isDownLoad = downLoad;
    }

    public final boolean isDownLoad() {
        return this.isDownLoad;
    }

    public final void setLoadFail(int loadFail) {
        this.loadFail = loadFail;
    }

    public final int getLoadFail() {
        return this.loadFail;
    }

    public final void setDownList(@NotNull ArrayList<DownloadChapter> downList) {
        this.downList = downList;
    }

    @NotNull
    public final ArrayList<DownloadChapter> getDownList() {
        return this.downList;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    private NovelDownloadManager() {
    }

    public final void setNovel_id(@NotNull String novelId) {
        Intrinsics.checkParameterIsNotNull(novelId, "<set-?>");
        this.novel_id = novelId;
    }

    @NotNull
    public final String getNovel_id() {
        return this.novel_id;
    }

    /** Hears each chapter saved, with its novel and order. */
    public interface DownloadListener {
        void onChapterDownloaded(String novelId, int orderNum);
    }

    public final void setDownloadListener(@Nullable DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * An empty list does nothing: no flag, no request, no toast.
     */
    public final void startDownLoad(@NotNull ArrayList<DownloadChapter> chapters, @NotNull String novel_id) {
        Intrinsics.checkParameterIsNotNull(chapters, "chapters");
        Intrinsics.checkParameterIsNotNull(novel_id, "novel_id");
        if(chapters.size() > 0) {
            this.isDownLoad = true;
            // The caller's list itself is kept and is cleared when the run ends.
            this.downList = chapters;
            this.index = 0;
            this.loadFail = 0;
            this.novel_id = novel_id;
            this.downLoadChapter();
        }

    }

    private final void downLoadChapter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("novel_id", this.novel_id);
        ArrayList<DownloadChapter> chapters = this.downList;
        if (chapters == null) {
            Intrinsics.throwNpe();
        }

        // order_num comes from the queue at index, so index must be below downList.size() when
        // this runs.
        params.put("order_num", String.valueOf(chapters.get(this.index).orderNum));
        ConnInfoApi api = new ConnInfoApi("/download/dodownload");
        ResponseCallback<Chapter> callback = new ResponseCallback<Chapter>() {
            @Override
            public void onSuccess(@Nullable Chapter data) {
                String novelId = NovelDownloadManager.this.getNovel_id();
                if (data == null) {
                    Intrinsics.throwNpe();
                }
                // The chapter is stored as JSON under the order number from the reply.
                BookshelfUtils.saveChapter(novelId, String.valueOf(data.orderNum), JSON.toJSONString(data));
                DownloadEvent event = new DownloadEvent();
                ArrayList<DownloadChapter> list = NovelDownloadManager.this.getDownList();
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                // The event and the listener get the order number from the queue at the current
                // index, read before onFinish advances it.
                event.orderNum = list.get(NovelDownloadManager.this.getIndex()).orderNum;
                EventBus.getDefault().post(event);
                if (downloadListener != null) {
                    downloadListener.onChapterDownloaded(novelId, event.orderNum);
                }
            }

            @Override
            protected void onFailure(@Nullable HttpError error) {
                super.onFailure(error);
                // Failures are only counted; the chapter is not requested again.
                ++NovelDownloadManager.this.loadFail;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NovelDownloadManager manager = NovelDownloadManager.this;
                // Index advances here rather than in onSuccess, so a failed chapter is passed over
                // too; with three chapters index goes 1, 2, 3 and the run ends at 3.
                manager.setIndex(manager.getIndex() + 1);
                int nextIndex = NovelDownloadManager.this.getIndex();
                ArrayList<DownloadChapter> list = NovelDownloadManager.this.getDownList();
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                // When loadFail is above zero the toast joins fixed texts with downList.size()
                // minus loadFail and then loadFail, so five chapters with two failures show 3 and
                // 2.
                if (nextIndex == list.size()) {
                    NovelDownloadManager.this.setDownLoad(false);
                    if (NovelDownloadManager.this.getLoadFail() > 0) {
                        StringBuilder builder = new StringBuilder().append("\u4e0b\u8f7d\u6210\u529f");
                        ArrayList<DownloadChapter> downList = NovelDownloadManager.this.getDownList();
                        if (downList == null) {
                            Intrinsics.throwNpe();
                        }
                        ToastUtils.show(builder.append(downList.size() - NovelDownloadManager.this.getLoadFail()).append("\u7ae0")
                                .append("\u4e0b\u8f7d\u5931\u8d25").append(NovelDownloadManager.this.getLoadFail()).append("\u7ae0").toString());
                    } else {
                        ToastUtils.show("\u4e0b\u8f7d\u6210\u529f");
                    }
                    BookshelfUtils.onNovelDownloaded(NovelDownloadManager.this.getNovel_id());
                    // The queue is emptied once done, so chapters can be queued again later.
                    list.clear();
                } else {
                    // The next request starts only from this callback, so at most one chapter is
                    // in flight.
                    NovelDownloadManager.this.downLoadChapter();
                }
            }
        };
        api.get(params, callback);
    }

    public static final class ManagerHolder {
        @Nullable
        public final NovelDownloadManager getManager() {
            return NovelDownloadManager.getInstance();
        }

        public final void setManager(@Nullable NovelDownloadManager value) {
            NovelDownloadManager.setInstance(value);
        }

        @NotNull
        public final NovelDownloadManager getInstance() {
            // Creates the manager on the first call and returns the same one after that.
            if(this.getManager() == null) {
                this.setManager(new NovelDownloadManager((DefaultConstructorMarker)null));
            }

            NovelDownloadManager manager = this.getManager();
            if(manager == null) {
                Intrinsics.throwNpe();
            }

            return manager;
        }

        private ManagerHolder() {
        }

        public ManagerHolder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
