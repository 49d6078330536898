package com.prirenix.app000005.noveldownload;

import kotlin.Metadata;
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

@Metadata(
        mv = {1, 1, 10},
        bv = {1, 0, 2},
        d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 !2\u00020\u0001:\u0001!B\u0007\b\u0012\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u001d\u001a\u00020\u001e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0017\u001a\u00020\u0018J\b\u0010 \u001a\u00020\u001eH\u0002R\"\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\f\"\u0004\b\u0016\u0010\u000eR\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001c\u00a8\u0006\""},
        d2 = {"Lcom/prirenix/app000005/noveldownload/NovelDownLoadManager;", "", "()V", "downList", "Ljava/util/ArrayList;", "", "getDownList", "()Ljava/util/ArrayList;", "setDownList", "(Ljava/util/ArrayList;)V", "index", "getIndex", "()I", "setIndex", "(I)V", "isDownLoad", "", "()Z", "setDownLoad", "(Z)V", "loadFail", "getLoadFail", "setLoadFail", "novel_id", "", "getNovel_id", "()Ljava/lang/String;", "setNovel_id", "(Ljava/lang/String;)V", "downLoadChapter", "", "chapters", "startDownLoad", "Companion", "app_mianfeiRelease"}
)
public final class NovelDownloadManager {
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
    private boolean isDownLoad;
    private int loadFail;
    @NotNull
    private ArrayList<DownloadChapter> downList = new ArrayList<>();
    @Nullable
    private DownloadListener downloadListener;
    private int index;
    @NotNull
    private String novel_id = "";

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

    public final void startDownLoad(@NotNull ArrayList<DownloadChapter> chapters, @NotNull String novel_id) {
        Intrinsics.checkParameterIsNotNull(chapters, "chapters");
        Intrinsics.checkParameterIsNotNull(novel_id, "novel_id");
        if(chapters.size() > 0) {
            this.isDownLoad = true;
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

        params.put("order_num", String.valueOf(chapters.get(this.index).orderNum));
        ConnInfoApi api = new ConnInfoApi("/download/dodownload");
        ResponseCallback<Chapter> callback = new ResponseCallback<Chapter>() {
            @Override
            public void onSuccess(@Nullable Chapter data) {
                String novelId = NovelDownloadManager.this.getNovel_id();
                if (data == null) {
                    Intrinsics.throwNpe();
                }
                BookshelfUtils.saveChapter(novelId, String.valueOf(data.orderNum), JSON.toJSONString(data));
                DownloadEvent event = new DownloadEvent();
                ArrayList<DownloadChapter> list = NovelDownloadManager.this.getDownList();
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                event.orderNum = list.get(NovelDownloadManager.this.getIndex()).orderNum;
                EventBus.getDefault().post(event);
                if (downloadListener != null) {
                    downloadListener.onChapterDownloaded(novelId, event.orderNum);
                }
            }

            @Override
            protected void onFailure(@Nullable HttpError error) {
                super.onFailure(error);
                ++NovelDownloadManager.this.loadFail;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NovelDownloadManager manager = NovelDownloadManager.this;
                manager.setIndex(manager.getIndex() + 1);
                int nextIndex = NovelDownloadManager.this.getIndex();
                ArrayList<DownloadChapter> list = NovelDownloadManager.this.getDownList();
                if (list == null) {
                    Intrinsics.throwNpe();
                }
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
                    NovelDownloadManager.this.downLoadChapter();
                }
            }
        };
        api.get(params, callback);
    }

    @Metadata(
            mv = {1, 1, 10},
            bv = {1, 0, 2},
            d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\t\u001a\u00020\u0004R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\n"},
            d2 = {"Lcom/prirenix/app000005/noveldownload/NovelDownLoadManager$Companion;", "", "()V", "manager", "Lcom/prirenix/app000005/noveldownload/NovelDownLoadManager;", "getManager", "()Lcom/prirenix/app000005/noveldownload/NovelDownLoadManager;", "setManager", "(Lcom/prirenix/app000005/noveldownload/NovelDownLoadManager;)V", "getInstance", "app_mianfeiRelease"}
    )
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
