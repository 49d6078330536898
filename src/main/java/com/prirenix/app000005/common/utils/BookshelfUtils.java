/*
 * Keeps a book's local state in two places: files under the app's files directory
 * (books/<novelId>/) for chapter JSON and the catalog, and the settings through SpUtils for
 * downloaded-chapter ids and all read records. Network calls go through ConnInfoApi with a params
 * map and hand the response to the caller's handler, storing nothing here; saving what comes back
 * is done with saveChapterCache, saveChapter or saveCachedNovel. Read records are one JSON object
 * keyed by novel id, rewritten whole on every save.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.callback.DataCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.search.RecommendResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.handler.ResponseHandler;
import platform.http.handler.SimpleResponseHandler;

/**
 * The books on this device: chapter texts cached or downloaded for reading without the network,
 * each book's catalog, its read record (where the reader stopped) and bookshelf adds.
 */
public class BookshelfUtils {
    /**
     * Server paths handed to ConnInfoApi, one per request kind below.
     */
    private static final String CATALOG_PATH = "/book/catalog";
    private static final String CHAPTER_PATH = "/book/chapter";
    private static final String CHAPTER_EXTRAS_PATH = "/book/chapter_extras";
    private static final String BOOKSHELF_ADD_PATH = "/bookshelf/add";
    /**
     * One settings string holds every book's read record; KEY_DOWNLOADED gets the novel id
     * appended, so each book has its own set of ids.
     */
    private static final String KEY_READ_RECORDS = "read_records";
    private static final String KEY_DOWNLOADED = "downloaded_chapters_";

    /**
     * Creates the directory on every call, so the file helpers can write without checking first;
     * the result of mkdirs is not looked at, so a failure shows only as a failed read or write.
     */
    private static File bookDir(String novelId) {
        File dir = new File(new File(Application.getInstance().getFilesDir(), "books"), novelId);
        dir.mkdirs();
        return dir;
    }

    private static File chapterFile(String novelId, String chapterOrder) {
        // Cache files are named by chapter order, e.g. order 12 of book 7 is books/7/12.json, so a
        // downloaded chapter and a read one of the same order share one file.
        return new File(bookDir(novelId), chapterOrder + ".json");
    }

    public static boolean hasChapterCache(String novelId, String chapterOrder) {
        return chapterFile(novelId, chapterOrder).isFile();
    }

    /** The cached chapter's JSON, or null. */
    public static String readChapterCache(String novelId, String chapterOrder) {
        return read(chapterFile(novelId, chapterOrder));
    }

    public static void saveChapterCache(String novelId, String chapterOrder, String chapterJson) {
        write(chapterFile(novelId, chapterOrder), chapterJson);
    }

    public static void deleteChapterCache(String novelId, String chapterOrder) {
        // Only the file goes; the downloaded-id set is left as it is.
        chapterFile(novelId, chapterOrder).delete();
    }

    /** Keeps a downloaded chapter: cached like a read one, and its id marked as downloaded. */
    public static void saveChapter(String novelId, String chapterOrder, String chapterJson) {
        saveChapterCache(novelId, chapterOrder, chapterJson);
        // The id kept is the chapter's own id from its JSON, not the order used for the file name,
        // so isChapterDownloaded must be asked with that id.
        Chapter chapter = JSON.parseObject(chapterJson, Chapter.class);
        // getStringSet returns a copy, so the set is changed here and put back whole.
        java.util.Set<String> ids = SpUtils.getStringSet(KEY_DOWNLOADED + novelId);
        ids.add(Integer.toString(chapter.id));
        SpUtils.putStringSet(KEY_DOWNLOADED + novelId, ids);
    }

    public static boolean isChapterDownloaded(String novelId, String chapterId) {
        return SpUtils.getStringSet(KEY_DOWNLOADED + novelId).contains(chapterId);
    }

    /** A download of the book has ended: its catalog stays for reading without the network. */
    public static void onNovelDownloaded(String novelId) {
        // Only a book with no kept catalog gets one, a bare Novel holding just its id, so a fuller
        // catalog already saved is never overwritten.
        if (getCachedNovel(novelId) == null) {
            Novel novel = new Novel();
            novel.id = novelId;
            saveCachedNovel(novel);
        }
    }

    /** The catalog kept from the last load, or null. */
    public static Novel getCachedNovel(String novelId) {
        String json = read(new File(bookDir(novelId), "novel.json"));
        return json == null ? null : JSON.parseObject(json, Novel.class);
    }

    public static void saveCachedNovel(Novel novel) {
        write(new File(bookDir(novel.id), "novel.json"), JSON.toJSONString(novel));
    }

    /** Loads the book's catalog (its chapters) from the server, as a Novel. */
    public static void requestCatalog(Context context, String novelId, ResponseHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        // The response goes straight to callback; keeping the catalog is left to saveCachedNovel.
        new ConnInfoApi(CATALOG_PATH).get(params, callback);
    }

    public static void loadChapters(Context context, String novelId, ResponseHandler callback) {
        // Sends the same catalog request as requestCatalog.
        requestCatalog(context, novelId, callback);
    }

    /**
     * Loads a chapter from the server: the params name it (novel_id, order_num) and may ask to buy
     * it (buy=1).
     */
    public static void requestChapter(Map<String, String> params, DataCallback<Chapter> callback) {
        // The params map is sent as it is, so the caller must fill novel_id and order_num, and buy
        // when buying.
        new ConnInfoApi(CHAPTER_PATH).get(params, callback);
    }

    /** Loads what goes with a chapter's end: its paragraph talk and a recommendation. */
    public static void loadChapterExtras(String novelId, String chapterOrder, DataCallback<RecommendResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("order_num", chapterOrder);
        new ConnInfoApi(CHAPTER_EXTRAS_PATH).get(params, callback);
    }

    /** Adds the book to the signed-in user's bookshelf on the server. */
    public static void addToBookshelf(String novelId, SimpleResponseHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        // A POST, while the other requests here are GETs.
        new ConnInfoApi(BOOKSHELF_ADD_PATH).post(params, handler);
    }

    /** Keeps where the reader is: the chapter's order and the page the novel is on. */
    public static void saveReadRecord(Novel novel, Chapter chapter) {
        // Without both a novel and a chapter there is nothing to record, so nothing is written.
        if (novel == null || chapter == null) {
            return;
        }
        JSONObject record = new JSONObject();
        record.put("id", novel.id);
        record.put("name", novel.name);
        record.put("author", novel.author);
        record.put("coverUrl", novel.coverUrl);
        // The chapter is kept by its order, not its id, next to the page index the novel is on.
        record.put("readChapterOrder", chapter.orderNum);
        record.put("readPageIndex", novel.currentPageIndex);
        // All records are read, this book's record is replaced or added under its id, and the
        // whole object is written back, so saving a second book keeps the first book's record.
        JSONObject records = readRecords();
        records.put(novel.id, record);
        SpUtils.putString(KEY_READ_RECORDS, records.toJSONString());
    }

    /** The book as its read record keeps it (id, name, the chapter and page read), or null. */
    public static Novel findBook(String novelId) {
        JSONObject record = readRecords().getJSONObject(novelId);
        // Only the record's keys can reach the new Novel; its other fields keep their defaults.
        return record == null ? null : record.toJavaObject(Novel.class);
    }

    /** The id of the bookmark in the chapter whose progress lies in [start, end], or 0. */
    public static int findBookmark(int chapterOrder, float startProgress, float endProgress, List<Novel.Bookmark> bookmarks) {
        // The first matching bookmark wins and both bounds are inclusive, e.g. a bookmark at 0.5
        // is found for a page spanning 0.4 to 0.5; a null list or no match gives 0.
        if (bookmarks != null) {
            for (Novel.Bookmark b : bookmarks) {
                if (b.chapterOrder == chapterOrder && b.progress >= startProgress && b.progress <= endProgress) {
                    return b.id;
                }
            }
        }
        return 0;
    }

    private static JSONObject readRecords() {
        String json = SpUtils.getString(KEY_READ_RECORDS, null);
        // A missing or empty entry starts a fresh object, so the first save works on a clean
        // install.
        return TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
    }

    private static String read(File file) {
        // A missing file, or a directory in its place, reads as null, which the callers take as
        // not cached.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length, and the loop keeps reading until it is
            // full or the stream ends, since one read may return fewer bytes; a shorter file
            // decodes only what was read, e.g. off=800 of 1024 decodes 800 bytes.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(File file, String text) {
        // The stream truncates any earlier file, so a save replaces the old content; an
        // IOException ends the save without a sign to the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }
}
