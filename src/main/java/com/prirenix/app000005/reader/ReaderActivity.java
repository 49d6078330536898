/*
 * Runs the reading screen. loadNovel asks the server for the catalog and falls back to the copy
 * stored on the device. open then makes sure the cover entry comes first, picks the starting
 * chapter and page, and hands the novel to ReaderView. ReaderView calls back into the public
 * methods to report chapters, red packets, gifts and reading reports. The timing fields are shared
 * with it: chapterStartTime and pausedDuration measure reading time and are reset after each
 * report. The menu's visibility and auto paging together decide whether a page may turn.
 */
package com.prirenix.app000005.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.NightModeHelper;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.model.ActualReadResult;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.noveldownload.event.DownloadEvent;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.prirenix.app000005.speech.SpeechManager;

import de.greenrobot.event.EventBus;
import platform.http.handler.SimpleResponseHandler;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * The text reader: hosts ReaderView for the novel and chapter its extras name (NOVEL_ID,
 * CHAPTER_ORDER; without an order it goes back to where the reader stopped). The catalog comes
 * from the server, or from the copy kept on the device when there is none. A tap in the middle
 * of the page shows the menu: bookshelf, text size, night mode and auto paging; the reward button
 * of a chapter's last page opens the book's reward page.
 */
public class ReaderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key under which the chosen body text size is stored; it is package-visible so
     * other reader classes can use it.
     */
    static final String KEY_TEXT_SIZE = "reader_text_size";
    /**
     * The order number that marks the cover entry; open checks the first catalog entry against it
     * and uses it when there is no chapter to open.
     */
    private static final int COVER_ORDER = 2147418113;

    ReaderView readerView;
    /**
     * Stopped when the menu opens and in onDestroy, so it never outlives the screen.
     */
    public final AutoPageController autoPageController = new AutoPageController(this);
    /** When the reading time of the chapter being reported started, and the time paused since. */
    public long chapterStartTime = System.currentTimeMillis();
    /**
     * Milliseconds spent paused since chapterStartTime, added up in onResume from pausedAt.
     */
    public long pausedDuration;
    /**
     * 0 means not paused; onPause sets it and onResume folds it into pausedDuration.
     */
    private long pausedAt;
    /** Set by a caller that opened the reader from a recommendation; nothing here sets it. */
    public boolean openedFromRecommend;
    public ActualReadResult.BookBuyPop bookBuyPop;
    private String novelId;
    private Novel novel;
    private View menu;
    private TextView titleText;
    private TextView bookshelfButton;
    private TextView nightButton;
    private TextView giftText;
    private View redPacketView;
    private int textSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_activity);
        readerView = findViewById(R.id.reader_view);
        menu = findViewById(R.id.reader_menu);
        titleText = findViewById(R.id.reader_menu_title);
        bookshelfButton = findViewById(R.id.reader_menu_bookshelf);
        nightButton = findViewById(R.id.reader_menu_night);
        giftText = findViewById(R.id.reader_page_turn_gift);
        redPacketView = findViewById(R.id.reader_red_packet);
        for (int id : new int[]{R.id.reader_menu_back, R.id.reader_menu_bookshelf, R.id.reader_menu_space,
                R.id.reader_menu_font_smaller, R.id.reader_menu_font_larger, R.id.reader_menu_night,
                R.id.reader_menu_auto_page, R.id.reader_red_packet}) {
            findViewById(id).setOnClickListener(this);
        }
        // 18 is used when no size has been saved yet.
        textSize = SpUtils.getInt(KEY_TEXT_SIZE, 18);
        applyColors();
        readerView.setTextSizeSetting(new TextSizeSetting(textSize));
        readerView.setLayoutSetting(LayoutSetting.DEFAULT);
        // The speech listener and the EventBus registration are removed again in onDestroy; the
        // two calls must stay paired.
        SpeechManager.getInstance().addListener(readerView);
        EventBus.getDefault().register(this);
        novelId = getIntent().getStringExtra("NOVEL_ID");
        // Runs after every view is found, because open writes to titleText and readerView.
        loadNovel();
    }

    private void loadNovel() {
        BookshelfUtils.requestCatalog(this, novelId, new ResponseCallback<Novel>() {
            @Override
            public void onSuccess(Novel data) {
                // Only a catalog from the server is stored for later offline use (keep = true).
                open(data, true);
            }

            @Override
            protected void onError(ErrorResult error) {
                super.onError(error);
                // onError calls super first, onFailure does not; both then fall back to the stored
                // catalog.
                openCached();
            }

            @Override
            protected void onFailure(FailureResult failure) {
                openCached();
            }
        });
    }

    /** Without the server the catalog kept on the device is used; chapters come from the cache. */
    private void openCached() {
        // With nothing stored, a Novel holding only the id is opened. open gives it just the cover
        // entry, so with no record the reader starts on the cover.
        Novel cached = BookshelfUtils.getCachedNovel(novelId);
        if (cached == null) {
            cached = new Novel();
            cached.id = novelId;
        }
        open(cached, false);
    }

    private void open(Novel data, boolean keep) {
        // the catalog starts with the cover page, as the catalog screen shows it
        if (data.chapters.isEmpty() || data.chapters.get(0).orderNum != COVER_ORDER) {
            data.chapters.add(0, new Chapter(1, COVER_ORDER));
        }
        if (keep) {
            BookshelfUtils.saveCachedNovel(data);
        }
        Novel record = BookshelfUtils.findBook(data.id);
        // -1 means the intent named no chapter. In that case the record's chapter and page are
        // used, or else the first real chapter at page 0. For example, a record at chapter 5, page
        // 3 opens there, and with no record and catalog [cover, order 1] it opens order 1. A named
        // chapter reuses the record's page only when the record is on that same chapter.
        int order = getIntent().getIntExtra("CHAPTER_ORDER", -1);
        int page = 0;
        if (order == -1) {
            if (record != null) {
                order = record.readChapterOrder;
                page = record.readPageIndex;
            } else {
                order = data.chapters.size() > 1 ? data.chapters.get(1).orderNum : COVER_ORDER;
            }
        } else if (record != null && record.readChapterOrder == order) {
            page = record.readPageIndex;
        }
        // ReaderView takes its starting position from these fields, so they must be set before
        // setNovel.
        data.readChapterOrder = order;
        data.readPageIndex = page;
        novel = data;
        titleText.setText(data.name);
        readerView.setNovel(data);
    }

    private void applyColors() {
        boolean night = NightModeHelper.isNightMode();
        readerView.setColorSetting(night ? ColorSetting.NIGHT : ColorSetting.DAY);
        // The label names the mode a tap switches to: "日间" while night mode is on, "夜间" otherwise.
        nightButton.setText(night ? "日间" : "夜间");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reader_menu_back) {
            finish();
        } else if (id == R.id.reader_menu_space) {
            toggleMenu();
        } else if (id == R.id.reader_menu_bookshelf) {
            addToBookshelf();
        } else if (id == R.id.reader_menu_font_smaller || id == R.id.reader_menu_font_larger) {
            // The size moves in steps of 2, and any step outside MIN_BODY..MAX_BODY is ignored; at
            // 30, tapping larger gives 32 and nothing changes.
            int size = textSize + (id == R.id.reader_menu_font_larger ? 2 : -2);
            if (size >= TextSizeSetting.MIN_BODY && size <= TextSizeSetting.MAX_BODY) {
                textSize = size;
                SpUtils.putInt(KEY_TEXT_SIZE, size);
                readerView.setTextSizeSetting(new TextSizeSetting(size));
            }
        } else if (id == R.id.reader_menu_night) {
            // Flips the app-wide mode and then repaints the reader and the button label.
            NightModeHelper.setNightMode(!NightModeHelper.isNightMode());
            applyColors();
        } else if (id == R.id.reader_menu_auto_page) {
            // The menu is hidden before auto paging starts, so only the page stays on screen.
            menu.setVisibility(View.GONE);
            autoPageController.start();
        } else if (id == R.id.reader_red_packet) {
            redPacketView.setVisibility(View.GONE);
        }
    }

    private void addToBookshelf() {
        // A disabled button means the book is already on the shelf, as set by
        // updateBookshelfState.
        if (novel == null || !bookshelfButton.isEnabled()) {
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        BookshelfUtils.addToBookshelf(novel.id, new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                // Only success changes the button; a failed request leaves it as it was.
                updateBookshelfState(1, true);
            }
        });
    }

    /** Called by ReaderView after each reading report: the next report counts from now. */
    public void onActualReadReported() {
        // The next report measures from this moment, with no paused time carried over.
        chapterStartTime = System.currentTimeMillis();
        pausedDuration = 0;
    }

    public void onChapterSwitched() {
        menu.setVisibility(View.GONE);
    }

    public void onChapterLoaded(int chapterOrder) {
        // novel is null until open has run, so early calls leave the title alone.
        Chapter chapter = novel == null ? null : novel.chapterCache.get(chapterOrder);
        if (chapter != null && chapter.title != null) {
            titleText.setText(chapter.title);
        }
    }

    public void showRedPacket(Chapter.RedpacketInfo redPacket) {
        redPacketView.setVisibility(View.VISIBLE);
    }

    public void showPageTurnGift(String gift) {
        giftText.setText(gift);
        // A null or empty gift hides the text instead of showing an empty label.
        giftText.setVisibility(gift == null || gift.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateBookshelfState(int inBookshelf, boolean loggedIn) {
        // The book counts as shelved only when logged in and the flag is 1; disabling the button
        // then makes addToBookshelf return early.
        boolean in = loggedIn && inBookshelf == 1;
        bookshelfButton.setText(in ? "已在书架" : "加入书架");
        bookshelfButton.setEnabled(!in);
    }

    /** Page turns wait while the menu is shown or auto paging runs. */
    public boolean canTurnPage() {
        return menu.getVisibility() != View.VISIBLE && !autoPageController.isRunning();
    }

    public void toggleMenu() {
        // Opening or closing the menu always ends auto paging first, so the two never run
        // together.
        if (autoPageController.isRunning()) {
            autoPageController.stop();
        }
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The book's reward page; a reader who is not logged in logs in first. */
    public void showRewardDialog() {
        // Nothing happens before a catalog has been opened.
        if (novel == null) {
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("novelName", novel.name);
        bundle.putString("novelId", novel.id);
        bundle.putString("novelAuthor", novel.author);
        ActivityUtils.startActivity(this, ChooseRewardMoneyActivity.class, bundle);
    }

    /** The reader has no speech controls of its own to reset. */
    public void onSpeechStopped() {
    }

    /** A downloaded chapter on screen is shown from the cache at once. */
    public void onEventMainThread(DownloadEvent event) {
        PageContents page = readerView.currentPageContents;
        // Only a page of the downloaded chapter that is not a body page (type 0), such as a
        // locked, loading or reload page, is laid out again from the now-cached chapter.
        if (page != null && page.chapterOrder == event.orderNum && page.pageType != 0) {
            readerView.setOldPageContents(page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login (1) or a charge (3) the locked chapter on screen is asked for again.
        PageContents page = readerView.currentPageContents;
        if ((requestCode == 1 || requestCode == 3) && page != null) {
            if (requestCode == 3) {
                // Request 3 also tells AccountManager that the charge page closed before the page
                // is asked for again.
                AccountManager.getInstance().onWebPageClosed();
            }
            // A need-pay page (7) is requested again through ReaderView; any other page is laid
            // out again as it is.
            if (page.pageType == 7) {
                readerView.reloadNeedPayPage();
            } else {
                readerView.setOldPageContents(page);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pausedAt is 0 on the first resume after onCreate, so nothing is added then. Paused at
        // 10000 and resumed at 25000, the count grows by 15000 ms.
        if (pausedAt != 0) {
            pausedDuration += System.currentTimeMillis() - pausedAt;
            pausedAt = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedAt = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Auto paging and the listeners are released before super.onDestroy, so no callback
        // reaches a destroyed screen.
        autoPageController.stop();
        SpeechManager.getInstance().removeListener(readerView);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
