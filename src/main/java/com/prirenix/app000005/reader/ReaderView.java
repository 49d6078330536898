package com.prirenix.app000005.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.active.ActivePopupHelper;
import com.prirenix.app000005.active.ActiveTimer;
import com.prirenix.app000005.bookshelf.event.ShowBookCoinDialogEvent;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.DataCallback;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.LoginChecker;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.utils.TextConverter;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ActualReadResult;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.PageStart;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.noveldetail.NovelDetailAdvBean;
import com.prirenix.app000005.noveldownload.NovelDownloadManager;
import com.prirenix.app000005.noveldownload.NovelDownloadState;
import com.prirenix.app000005.noveldownload.model.DownloadChapter;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reader.event.ChapterLoadedEvent;
import com.prirenix.app000005.reader.event.PageChangedEvent;
import com.prirenix.app000005.reader.event.PageTurnEvent;
import com.prirenix.app000005.reader.popup.BookBuyPopActivity;
import com.prirenix.app000005.reader.popup.DailyPopActivity;
import com.prirenix.app000005.reader.popup.FreePopActivity;
import com.prirenix.app000005.reader.talk.ParagraphTalkList;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;
import com.prirenix.app000005.search.RecommendResult;
import com.prirenix.app000005.entity.SentenceRange;
import com.prirenix.app000005.speech.SpeakingProgress;
import com.prirenix.app000005.speech.SpeechListener;
import com.prirenix.app000005.speech.SpeechManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import com.prirenix.app000005.common.network.ResponseCallback;
import platform.http.error.HttpError;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The view is its own click listener. Taps on the page arrive in onClick under the page's layout
 * id, and the holder buttons registered in the get...ViewGroup methods arrive there too, each told
 * apart by its view id.
 */
public class ReaderView extends FrameLayout implements View.OnClickListener, SpeechListener {

    /**
     * Chooses a software layer in the constructor and postInvalidate instead of invalidate in
     * computeScroll.
     */
    private static final boolean IS_BELOW_KITKAT = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

    /**
     * Read once when the class loads. Converts every dp-based setting below into pixels, and sizes
     * the footer's battery icon, clock and progress text.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Formats the clock drawn in the footer of body pages as hours and minutes in the default
     * locale.
     */
    private static final Format TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * The colour fields below are copied from a ColorSetting in setColorSetting and read by
     * drawPage and the holder binders; they take effect on screen only after the page is painted
     * again.
     */
    private int backgroundColor;
    private int headerTextColor;
    private int chapterNameColor;
    private int bodyTextColor;
    private int titleTextColor;
    private int secondaryTextColor;
    private int dividerColor;
    /**
     * Decoded in RGB_565 at sample size 1. It is null when the setting has no texture or decoding
     * ran out of memory, and drawPage then paints only the plain background colour.
     */
    private Bitmap backgroundTexture;
    private int tipTextColor;
    private int buttonBackgroundResId;
    /**
     * Text sizes in pixels: the dp values from setTextSizeSetting multiplied by DENSITY.
     */
    private float headerTextSize;
    private float chapterNameTextSize;
    private float bodyTextSize;
    /**
     * Paddings and spacings in pixels, truncated to int in setLayoutSetting. createPageContents
     * (layout) and drawPage (painting) have to add them up the same way, or lines measured into a
     * page would be drawn at different heights.
     */
    private int pageTopPadding;
    private int pageLeftPadding;
    private int pageRightPadding;
    private int pageBottomPadding;
    private int headerTopSpacing;
    private int headerBottomSpacing;
    private int chapterNameTopSpacing;
    private int chapterNameBottomSpacing;
    private int lineSpacing;
    private int paragraphSpacing;
    /**
     * Draws each animation frame from the two page bitmaps and starts the Scroller for the
     * page-turn mode set in setPageTurningSetting.
     */
    private final PageTurnAnimator pageTurnAnimator = new PageTurnAnimator();
    /**
     * Shared by layout and painting. Each user sets its own text size and colour before measuring,
     * because the last caller's values are still on the paint.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the translucent box behind the text being spoken; drawPage resets its colour and
     * alpha before each body page.
     */
    private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until the runnable posted by setNovel has run; most methods dereference it without a
     * check.
     */
    private Novel novel;
    /**
     * Both rectangles cover the whole view. They are null after an OutOfMemoryError in
     * onSizeChanged, and onDraw then paints the page straight onto the view canvas.
     */
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Holds the page currently on screen. setCurrentPage paints into it through oldPageCanvas.
     */
    private Bitmap oldPageBitmap;
    private Canvas oldPageCanvas;
    /**
     * The page on screen. Package-visible so other reader classes can read it; setCurrentPage is
     * the only method here that replaces it.
     */
    PageContents currentPageContents;
    /**
     * The page being turned to during a drag or animation; null when no turn has been prepared.
     */
    private PageContents newPageContents;
    private Bitmap newPageBitmap;
    private Canvas newPageCanvas;
    /**
     * Each holder is created lazily by its get...ViewGroup method and added as a child of this
     * FrameLayout, so it stays null until a page of that type is first drawn or shown.
     */
    private ReloadViewHolder reloadHolder;
    private NovelCoverViewHolder coverHolder;
    private RewardViewHolder rewardHolder;
    private CompelShareViewHolder compelShareHolder;
    private NeedChargeNotLoggedInViewHolder notLoggedInHolder;
    private NeedChargeLoggedInViewHolder loggedInHolder;
    private NeedPayViewHolder needPayHolder;
    private NovelBackCoverViewHolder backCoverHolder;
    /**
     * Set on ACTION_DOWN and cleared by the first ACTION_UP, so a gesture is finished only once.
     */
    private boolean touchStarted = false;
    /**
     * Where the finger went down. The same point is used by onClick to choose a tap zone and by
     * the animator as the start of the turn.
     */
    private final PointF touchDownPoint = new PointF();
    private final PointF touchPoint = new PointF();
    /**
     * 1 turns to the previous page, -1 to the next, 0 means no direction has been chosen yet for
     * this gesture.
     */
    private int turnDirection;
    /**
     * Horizontal distance from touchDownPoint. Its sign decides which bitmap onDraw hands to the
     * animator first, and 0 shows the static current page.
     */
    private float dragOffset;
    /**
     * Set by the continue-reading button so the next network load of a trial page asks to buy it;
     * cleared in the request's onFinish.
     */
    private boolean buyRequested = false;
    /**
     * The user's last choice on the auto-buy checkbox. setCurrentPage and a cancelled drag put it
     * back after other code has forced the box to checked.
     */
    private boolean autoBuyChecked = true;
    /**
     * While true, the checkbox listener ignores changes, so checkbox resets made during a drag do
     * not overwrite autoBuyChecked.
     */
    private boolean isTouching = false;
    private ColorSetting colorSetting;
    /**
     * Lets the book-coin dialog event be posted at most once for this view.
     */
    private boolean bookCoinDialogPending = true;
    /**
     * Paragraph comment lists keyed by chapter order, filled by loadChapterExtras or
     * setCachedParagraphTalkListItem and bound into the reward panel on a chapter's last page.
     */
    private SparseArray<ParagraphTalkList> paragraphTalkLists = new SparseArray<>();
    private Activity hostActivity;
    /**
     * First recommendation item for each chapter order, shown in the reward panel on the chapter's
     * last page.
     */
    private SparseArray<NovelRecItem> novelRecItems = new SparseArray<>();
    /**
     * Bottom book recommendations for paywalled chapters, keyed by chapter order. onChapterChanged
     * removes the entry before fetching again, and getNeedChargeLoggedInViewGroup reads it.
     */
    private SparseArray<RecommendResult> bottomRecommends = new SparseArray<>();
    /**
     * Drives the page-turn animation. Touches are ignored and paywall overlays stay hidden while
     * it is not finished.
     */
    private Scroller scroller;
    /**
     * Taken from the most recent actual_read response and used by onBookEnd to decide what happens
     * after the last page.
     */
    private ActualReadResult.ReadEndAction readEndAction;
    /**
     * Installed on the download manager by onChapterDownloaded. A chapter downloaded for the page
     * being read is swapped in only after the user confirms a dialog; any other chapter of this
     * novel is replaced in memory straight away.
     */
    private NovelDownloadManager.DownloadListener downloadListener = new NovelDownloadManager.DownloadListener() {
        @Override
        public void onChapterDownloaded(final String novelId, final int orderNum) {
            // Only the novel id is compared, so downloads for other novels leave this view
            // untouched.
            if (novelId.equals(novel.id)) {
                if (orderNum == currentPageContents.chapterOrder) {
                    StandardDialog dialog = DialogUtils.createStandardDialog(getContext());
                    dialog.setMessage("当前章节有更新，更新后再看吧～");
                    // The button label is HTML so it can carry its own colour.
                    dialog.setPositiveButton("<font color='#ef3a3a'>我知道了</font>", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Speech is stopped first because the reloaded chapter's paragraph and
                            // sentence indices may no longer match what is being spoken.
                            if (SpeechManager.getInstance().isSpeaking()) {
                                SpeechManager.getInstance().stop();
                            }
                            // Reads the freshly downloaded disk copy; it replaces the in-memory
                            // chapter and pages are laid out again, then the view jumps to page 0.
                            String chapterString = BookshelfUtils.readChapterCache(novel.id, Integer.toString(orderNum));
                            Chapter data = JSON.parseObject(chapterString, Chapter.class);
                            novel.chapterCache.put(orderNum, data);
                            // Must come before createPageContents: layoutChapterPages rebuilds
                            // chapter.pages from scratch, and createPageContents looks up page
                            // starts in that list.
                            layoutChapterPages(orderNum);
                            setCurrentPage(createPageContents(orderNum, 0, 0f));
                            showActiveViewHolder();
                            invalidate();
                            // Lets the activity refresh anything tied to the loaded chapter, just
                            // as applyChapterData does after a normal load.
                            if (getContext() instanceof ReaderActivity) {
                                ((ReaderActivity) getContext()).onChapterLoaded(orderNum);
                            }
                        }
                    });
                    dialog.show();
                } else {//在其他章节后台下载的话，需要更新存在内存中的数据。
                    // The chapter is only replaced in memory; its pages are laid out when the
                    // reader next reaches it.
                    String chapterString = BookshelfUtils.readChapterCache(novel.id, Integer.toString(orderNum));
                    Chapter data = JSON.parseObject(chapterString, Chapter.class);
                    novel.chapterCache.put(orderNum, data);
                }
            }
        }
    };
    /**
     * Order of the last chapter reported by onChapterChanged. The -100 start value lets the first
     * call for any other order through.
     */
    public int reportedChapterOrder = -100;
    /**
     * Decoded once in the constructor and drawn at the top right of pages that have a bookmark.
     */
    private Bitmap bookmarkBitmap;
    /**
     * Registered in the constructor and unregistered in onDetachedFromWindow; drawPage reads its
     * level to fill the battery icon.
     */
    private BatteryBroadcastReceiver batteryReceiver;
    /**
     * Non-null only while spoken body text or a spoken chapter name is being highlighted; drawLine
     * and drawJustifiedLine check it for each character.
     */
    private SpeakingProgress speakingProgress;

    /**
     * The context is cast to Activity, and many methods cast it to ReaderActivity, so the view has
     * to be inflated inside that activity.
     */
    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostActivity = (Activity) context;
        scroller = new Scroller(getContext());
        // Plain taps reach onClick through this listener once onTouchEvent passes the event on to
        // super.
        setOnClickListener(this);
        batteryReceiver=new BatteryBroadcastReceiver();
        // The battery-changed broadcast is sticky, so the receiver gets the current level as soon
        // as it is registered.
        context.registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // API 19 以下使用软件图层绘制
        if (IS_BELOW_KITKAT) {
            // Page drawing and the turn animation use software rendering on these versions.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Kept for the life of the view and drawn at its natural size.
        bookmarkBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_reader_view_bookmark);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Page bitmaps must match the view size, so both are reallocated on every size change and
        // the pages are laid out again for the new width and height.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        try {
            // Old references are dropped first so the previous bitmaps can be collected before two
            // new full-screen bitmaps are allocated.
            srcRect = null;
            dstRect = null;
            oldPageBitmap = null;
            oldPageCanvas = null;
            newPageBitmap = null;
            newPageCanvas = null;
            srcRect = new Rect(0, 0, width, height);
            dstRect = new Rect(0, 0, width, height);
            // reduce memory usage
            textPaint.setColor(backgroundColor);
            // RGB_565 uses two bytes per pixel; for example, a 1080 by 1920 view needs about 4 MB
            // for each of the two bitmaps.
            oldPageBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
            oldPageCanvas = new Canvas(oldPageBitmap);
            oldPageCanvas.drawRect(srcRect, textPaint);
            newPageBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
            newPageCanvas = new Canvas(newPageBitmap);
            newPageCanvas.drawRect(srcRect, textPaint);
        } catch (OutOfMemoryError ignore) {
            // After a failed allocation every bitmap field is null; drawPage skips null canvases
            // and onDraw paints directly because srcRect is null.
            srcRect = null;
            dstRect = null;
            oldPageBitmap = null;
            oldPageCanvas = null;
            newPageBitmap = null;
            newPageCanvas = null;
        }
        // Keeps the reader at the same relative place in the chapter. For example, page 3 of 9
        // gives progress 3/8 = 0.375; if the new size yields 13 pages,
        // setChapterOrderAndPageProgress opens round(12 × 0.375) = page 5.
        if (currentPageContents != null && novel != null && novel.chapterCache != null) {
            Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            // A chapter with one page or none gives 0 so the division by pages.size() - 1 cannot
            // hit zero.
            float progress = (chapter == null || chapter.pages == null || chapter.pages.size() <= 1) ? 0f : ((float)currentPageContents.pageIndex) / (chapter.pages.size() - 1);
            setChapterOrderAndPageProgress(currentPageContents.chapterOrder, progress);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending image loads into holder views and stops the battery receiver when the
        // view leaves the window.
        super.onDetachedFromWindow();
        if (loggedInHolder!=null)
        {
            ImageLoader.getInstance().clear(loggedInHolder.firstPayBanner);
        }
        if (rewardHolder!=null)
        {
            rewardHolder.release();
        }
        if (backCoverHolder!=null)
        {
            ImageLoader.getInstance().clear(backCoverHolder.bookCoverImage);
            ImageLoader.getInstance().clear(backCoverHolder.secondAvatarImage);
            ImageLoader.getInstance().clear(backCoverHolder.firstAvatarImage);
        }
        if (coverHolder!=null)
        {
            ImageLoader.getInstance().clear(coverHolder.coverImage);
        }
        if (backCoverHolder!=null)
        {
            ImageLoader.getInstance().clear(backCoverHolder.advImage);
        }
        try
        {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, so the call is wrapped and the error only printed.
            if (batteryReceiver != null) {
                getContext().unregisterReceiver(batteryReceiver);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies every colour from the setting and keeps the setting itself for
     * colorSetting.separatorColor and the reward holder bindings.
     */
    void setColorSetting(ColorSetting setting) {
        colorSetting = setting;
        backgroundColor = setting.backgroundColor;
        headerTextColor = setting.headerTextColor;
        chapterNameColor = setting.chapterNameColor;
        bodyTextColor = setting.bodyTextColor;
        titleTextColor = setting.titleTextColor;
        secondaryTextColor = setting.secondaryTextColor;
        dividerColor = setting.separatorColor;
        tipTextColor = setting.tipTextColor;
        // Cleared first so a setting without a texture, or one whose decode fails, leaves no
        // texture from an earlier theme.
        backgroundTexture = null;
        buttonBackgroundResId = setting.buttonBackgroundRes;
        if (setting.backgroundTextureResId != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                backgroundTexture = BitmapFactory.decodeResource(getResources(), setting.backgroundTextureResId, options);
            } catch (OutOfMemoryError error) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("ACTION", "READER_SET_BACKGROUND_TEXTURE");
                parameters.put("EXCEPTION", error.getMessage());
                MobclickAgent.onEventValue(getContext(), "PREVENTED_CRASH", parameters, 1);
            }
        }
        // Sets the view's own background too, which shows wherever the page bitmaps are not drawn.
        setBackgroundColor(backgroundColor);
        if (currentPageContents != null) {
            // Repaints the current page in the new colours. The chapter order does not change, so
            // no chapter change is reported, but loadCurrentPageData runs again.
            setOldPageContents(currentPageContents);
        }
    }

    /**
     * Bigger or smaller text changes the page breaks, so the chapter is laid out again and
     * reopened at the same fraction of its pages. No invalidate is needed here because
     * setOldPageContents inside that call invalidates.
     */
    void setTextSizeSetting(TextSizeSetting setting) {
        headerTextSize = setting.headerTextSize * DENSITY;
        chapterNameTextSize = setting.chapterNameTextSize * DENSITY;
        bodyTextSize = setting.bodyTextSize * DENSITY;
        if (currentPageContents != null && novel != null && novel.chapterCache != null) {
            Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            float progress = (chapter == null || chapter.pages == null || chapter.pages.size() <= 1) ? 0f : ((float)currentPageContents.pageIndex) / (chapter.pages.size() - 1);
            setChapterOrderAndPageProgress(currentPageContents.chapterOrder, progress);
        }
    }

    /**
     * Paddings and spacings change how many lines fit, so the chapter is laid out again.
     */
    void setLayoutSetting(LayoutSetting setting) {
        pageTopPadding = (int) (setting.pageTopPadding * DENSITY);
        pageLeftPadding = (int) (setting.pageLeftPadding * DENSITY);
        pageRightPadding = (int) (setting.pageRightPadding * DENSITY);
        pageBottomPadding = (int) (setting.pageBottomPadding * DENSITY);
        headerTopSpacing = (int) (setting.headerTopSpacing * DENSITY);
        headerBottomSpacing = (int) (setting.headerBottomSpacing * DENSITY);
        chapterNameTopSpacing = (int) (setting.chapterNameTopSpacing * DENSITY);
        chapterNameBottomSpacing = (int) (setting.chapterNameBottomSpacing * DENSITY);
        lineSpacing = (int) (setting.lineSpacing * DENSITY);
        paragraphSpacing = (int) (setting.paragraphSpacing * DENSITY);
        if (currentPageContents != null) {
            int pagesCount = layoutChapterPages(currentPageContents.chapterOrder);
            // The old page index is clamped to the new page count. When the chapter is not in
            // memory the count is 0 and the index becomes -1, which createPageContents treats as
            // the chapter's last page.
            showChapterPage(currentPageContents.chapterOrder, Math.min(currentPageContents.pageIndex, pagesCount - 1));
        }
    }

    /**
     * Only changes how future turns are animated; the page on screen is not redrawn.
     */
    void setPageTurningSetting(int setting) {
        pageTurnAnimator.setMode(setting);
    }

    void setNovel(final Novel novel) {
        // Posted to the view's message queue instead of running at once; createPageContents
        // measures with getMeasuredWidth and getMeasuredHeight, which are 0 before the first
        // measure pass.
        post(new Runnable() {
            @Override
            public void run() {
                if (novel == null) {
                    ReaderView.this.novel = null;
                    // With no novel both bitmaps are painted with the background only, since
                    // drawPage returns early for null contents.
                    setOldPageContents(null);
                    setNewPageContents(null);
                } else {
                    ReaderView.this.novel = novel;
                    // Reopens the saved reading position. showChapterPage clamps a saved page
                    // index that is past the end of the newly laid-out chapter.
                    showChapterPage(novel.readChapterOrder, novel.readPageIndex);
                }
            }
        });
    }

    /**
     * Linear search of novel.chapters by orderNum. An order that is not found gives the last
     * index, and an empty list gives -1.
     */
    int findChapterIndex(int chapterOrder) {
        int chapterIndex = 0;
        boolean isHaveOrder = false;
        for (int i = 0; i < novel.chapters.size(); i++) {
            Chapter chapter = novel.chapters.get(i);
            if (chapter.orderNum == chapterOrder) {
                chapterIndex = i;
                isHaveOrder = true;
                break;
            }
        }
        // 未找到时取最后一章
        if (!isHaveOrder) {
            chapterIndex = novel.chapters.size() - 1;
        }
        return chapterIndex;
    }

    /**
     * The auto-buy box is reset to checked before the page is built, so a paywall page opened this
     * way starts with auto-buy on.
     */
    void showChapterPage(int chapterOrder, int pageIndex) {
        if (needPayHolder != null) {
            needPayHolder.autoBuyCheckBox.setChecked(true);
        }
        // Returns 0 when the chapter is not in memory; pageIndex is then left as given and
        // createPageContents builds a type -1 placeholder that loadCurrentPageData will fill in.
        final int pageCount = layoutChapterPages(chapterOrder);
        if (pageCount > 0 && pageIndex > pageCount - 1) {
            pageIndex = pageCount - 1;
        }
        final PageContents pageContents = createPageContents(chapterOrder, pageIndex, 0f);
        setOldPageContents(pageContents);
        showActiveViewHolder();
        // Subscribers learn about every page opened through this method, including repeat calls
        // for the same page from speech progress.
        EventBus.getDefault().post(new PageChangedEvent(pageContents));

    }

    /**
     * Opens a chapter at a fraction of its pages instead of a page index; used after re-layout so
     * the reader stays at the same place.
     */
    public void setChapterOrderAndPageProgress(int chapterOrder, float pageProgress) {
        if (needPayHolder != null) {
            needPayHolder.autoBuyCheckBox.setChecked(true);
        }
        final int pagesCount = layoutChapterPages(chapterOrder);
        // For example, 10 pages at progress 0.5 give round(9 × 0.5) = round(4.5) = page 5. With 0
        // pages (chapter not in memory) the index rounds to 0.
        final int pageIndex = Math.round((pagesCount - 1) * pageProgress);
        // The progress is stored on the page so applyChapterData can place the reader at pageCount
        // × progress once the chapter arrives.
        final PageContents pageContents = createPageContents(chapterOrder, pageIndex, pageProgress);
        setOldPageContents(pageContents);
        showActiveViewHolder();
        EventBus.getDefault().post(new PageChangedEvent(pageContents));
    }

    /**
     * Whole-book progress shown in the footer. Every entry of novel.chapters gets an equal share,
     * and the page's position inside its chapter fills part of that share.
     */
    float getPageProgress(PageContents pageContents) {
        // 2147418113 为封面页，2147418114 为封底页
        if (pageContents == null || pageContents.chapterOrder == 2147418113) {
            return 0f;
        } else if (pageContents.chapterOrder == 2147418114) {
            return 1f;
        } else if (novel == null || novel.chapters == null || novel.chapters.size() <= 2) {
            return 0f;
        } else if (novel.chapterCache.get(pageContents.chapterOrder) == null || novel.chapterCache.get(pageContents.chapterOrder).pages == null
                || novel.chapterCache.get(pageContents.chapterOrder).pages.size() == 0) {
            return 0f;
        } else {
            // For example, with 10 entries each unit is 0.1; page 2 of 5 in the entry at index 3
            // gives 0.3 + 0.1 × 2 / 5 = 0.34, shown as 34.00%. The result is clamped to 0–1.
            final float progressUnit = getProgressUnit();
            final int index = findChapterIndex(pageContents.chapterOrder);
            final float progressRate = index * progressUnit;
            return Math
                    .min(Math.max(progressRate + progressUnit * pageContents.pageIndex / novel.chapterCache.get(pageContents.chapterOrder).pages.size(), 0f), 1f);
        }
    }

    /**
     * Position inside the chapter alone: page index divided by page count, so page 2 of 5 gives
     * 0.4. Cover and back cover give 0.
     */
    float getPageRate(PageContents pageContents) {
        if (pageContents == null || pageContents.chapterOrder == 2147418113
                || pageContents.chapterOrder == 2147418114) {
            return 0f;
        } else if (novel == null || novel.chapters == null || novel.chapters.size() <= 2) {
            return 0f;
        } else if (novel.chapterCache.get(pageContents.chapterOrder) == null || novel.chapterCache.get(pageContents.chapterOrder).pages == null
                || novel.chapterCache.get(pageContents.chapterOrder).pages.size() == 0) {
            return 0f;
        } else {
            return  pageContents.pageIndex*1f / novel.chapterCache.get(pageContents.chapterOrder).pages.size();
        }
    }

    /**
     * Maps a book-wide progress value back to its chapter entry; returns null when the list has
     * two or fewer entries.
     */
    Chapter getChapterByProgress(float progress) {
        if (novel == null || novel.chapters == null || novel.chapters.size() <= 2) {
            return null;
        } else {
            final int chapterIndex = getChapterIndexByProgress(progress);
            return novel.chapters.get(chapterIndex);
        }
    }

    /**
     * Jumps to the start of the chapter at the given progress. Reaching the final entry calls
     * onBookEnd instead of opening it. Returns the chosen index, or 0 when there are too few
     * entries.
     */
    int showChapterByProgress(float progress) {
        if (novel == null || novel.chapters == null || novel.chapters.size() <= 2) {
            return 0;
        } else {
            final int chapterIndex = getChapterIndexByProgress(progress);
            if (chapterIndex < novel.chapters.size() - 1) {
                setChapterOrderAndPageProgress(novel.chapters.get(chapterIndex).orderNum, 0f);
            } else {
                onBookEnd();
            }
            return chapterIndex;
        }
    }

    /**
     * Callers check for more than two entries first, so the division never sees an empty list.
     */
    private float getProgressUnit() {
        return 1f / novel.chapters.size();
    }

    /**
     * Truncating division picks the entry; for example progress 0.34 with 10 entries gives 3.
     * Progress 1.0 gives 10, which is clamped to the last index 9.
     */
    private int getChapterIndexByProgress(float progress) {
        return Math.min((int) (progress / getProgressUnit()), novel.chapters.size() - 1);
    }

    /**
     * Main path for showing a page: it reports a chapter switch, repaints oldPageBitmap, loads the
     * page's data if it is missing, and redraws the view.
     */
    public void setOldPageContents(final PageContents pageContents) {
        // A switch counts only when both the old and the new page exist and their chapter orders
        // differ.
        if (currentPageContents != null && pageContents != null && currentPageContents.chapterOrder != pageContents.chapterOrder) {
            if (getContext() instanceof ReaderActivity) {
                ((ReaderActivity) getContext()).onChapterSwitched();
            }
            // A chapter not in memory yet (-1) is reported by applyChapterData once it has loaded.
            if (pageContents.pageType != -1) onChapterChanged(pageContents.chapterOrder);
        }
        // Painting has to come before loadCurrentPageData, which may read currentPageContents and
        // replace it as soon as cached data is applied.
        setCurrentPage(pageContents);
        loadCurrentPageData();
        invalidate();
    }

    /**
     * 切换章节的时候 加载翻页有礼信息
     * @param chapterOrder 翻页后的章节号
     */
    public void onChapterChanged(final int chapterOrder) {
        // Each chapter order is reported once until another order is reported. The field is
        // updated before the requests go out, so a second call for the same chapter during them is
        // skipped.
        if (reportedChapterOrder != chapterOrder) {
            ((ReaderActivity) getContext()).bookBuyPop = null;//书币购买弹框
            bottomRecommends.remove(chapterOrder);//底部推荐书信息
            drawPage(oldPageCanvas, currentPageContents);//后台绘制一次，
            reportedChapterOrder = chapterOrder;

            // Time spent on the previous chapter in milliseconds: now minus chapterStartTime minus
            // pausedDuration. For example, a start 90,000 ms ago with 30,000 ms paused sends
            // 60,000.
            long time=System.currentTimeMillis()- ((ReaderActivity) getContext()).chapterStartTime- ((ReaderActivity) getContext()).pausedDuration;
            Map<String, String> parameters = new HashMap<>();
            parameters.put("novel_id", novel.id);
            parameters.put("order_num", Integer.toString(chapterOrder));
            parameters.put("red_packet_time", Long.toString(time));//章节阅读多长时间
            new ConnInfoApi("/book/actual_read").get(parameters, new ResponseCallback<ActualReadResult>() {
                @Override public void onSuccess(@Nullable ActualReadResult data) {
                    if (data != null) {
                        // Needs the global flag, a logged-in user and a reader not opened from a
                        // recommendation; bookCoinDialogPending then blocks any repeat from this
                        // view.
                        if (HomeActivity.needShowBookCoinDialog && AccountManager.getInstance().isLoggedIn()&&!((ReaderActivity)getContext()).openedFromRecommend&&bookCoinDialogPending) {
                            EventBus.getDefault().post(new ShowBookCoinDialogEvent());//弹出书币获取次数的dialog
                            bookCoinDialogPending=false;
                        }
                        // Stores local clock minus server clock for ActiveTimer; a serverTime of 0
                        // is treated as absent and leaves the old offset.
                        if (data.serverTime != 0) {
                            ActiveTimer.serverTimeOffset = System.currentTimeMillis() - data.serverTime;
                        }
                        ((ReaderActivity) getContext()).onActualReadReported();
                        // Replaced on every response, including with null, so onBookEnd follows
                        // whatever the latest report returned.
                        readEndAction = data.readEndAction;
                        if (data.redPacket != null && data.redPacket.status == 1 && getContext() instanceof ReaderActivity) {
                            ((ReaderActivity) getContext()).showRedPacket(data.redPacket);
                        }
                        // Each popup opens its own activity and pauses speech so narration does
                        // not continue behind it.
                        if (data.dailyPop != null && !TextUtils.isEmpty(data.dailyPop.content)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DailyPop", data.dailyPop);
                            ActivityUtils.startActivity((Activity) getContext(), DailyPopActivity.class, bundle);
                            SpeechManager.getInstance().pause();
                        }
                        if (data.freePop != null && !TextUtils.isEmpty(data.freePop.content)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FreePop", data.freePop);
                            ActivityUtils.startActivity((Activity) getContext(), FreePopActivity.class, bundle);
                            SpeechManager.getInstance().pause();
                        }
                        ((ReaderActivity) getContext()).bookBuyPop = data.bookBuyPop;
                        if (data.bookBuyPop != null && !TextUtils.isEmpty(data.bookBuyPop.content)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BookBuyPop", data.bookBuyPop);
                            ActivityUtils.startActivity((Activity) getContext(), BookBuyPopActivity.class, bundle);
                            SpeechManager.getInstance().pause();
                        }
                        if (!TextUtils.isEmpty(data.toastMessage)){//提示信息
                            ToastUtils.show(data.toastMessage);
                        }

                        ((ReaderActivity) getContext()).showPageTurnGift(data.pageTurnGift);//翻页有礼
                        ((ReaderActivity) getContext()).updateBookshelfState(data.inBookshelf, AccountManager.getInstance().isLoggedIn());//我追过的
                        // Only a chapter still in memory is updated with the server's reward,
                        // neighbour orders and update times.
                        Chapter cacheChapter = novel.chapterCache.get(chapterOrder);
                        if (cacheChapter != null) {
                            cacheChapter.readReward = data.readReward;
                            // The disk copy is deleted but the in-memory chapter stays until it is
                            // loaded again, so the current page is not disturbed.
                            if (data.cacheExpired == 1) {
                                //缓存中的章节属于新版本，需要重新下载该章节。
                                BookshelfUtils.deleteChapterCache(novel.id, Integer.toString(chapterOrder));
                            } else {
                                // When the server's neighbours differ, both the in-memory chapter
                                // and its disk copy get the new orders, so turning pages follows
                                // the server's order even after a restart.
                                if (cacheChapter.previousOrder != data.previousOrder || cacheChapter.nextOrder != data.nextOrder) {
                                    //更新服务端章节的引用,更新缓存中上下章节的引用。
                                    cacheChapter.previousOrder = data.previousOrder;
                                    cacheChapter.nextOrder = data.nextOrder;
                                    //更新缓存的章节信息
                                    if (BookshelfUtils.hasChapterCache(novel.id, String.valueOf(chapterOrder))) {
                                        String chapterString = BookshelfUtils.readChapterCache(novel.id, Integer.toString(chapterOrder));
                                        if (!TextUtils.isEmpty(chapterString)) {
                                            Chapter cacheData = JSON.parseObject(chapterString, Chapter.class);
                                            if (cacheData != null) {
                                                cacheData.nextOrder = data.nextOrder;
                                                cacheData.previousOrder = data.previousOrder;
                                                BookshelfUtils.saveChapterCache(novel.id, String.valueOf(chapterOrder), JSON.toJSONString(cacheData));
                                            }
                                        }
                                    }
                                }

                                // The download queue belongs to the shared manager; the three
                                // checks below add this chapter and its two neighbours only if
                                // their disk copy is outdated and they are not already queued.
                                NovelDownloadManager manager = NovelDownloadManager.Companion.getInstance();
                                // isCachedChapterOutdated is false when no disk copy exists, so
                                // this only refreshes chapters the device already stores.
                                if (isCachedChapterOutdated(chapterOrder, data.updateTime)&& !isInDownloadList(chapterOrder)) {//当前章节
                                    //后台下载当前章节
                                    DownloadChapter cacheBean = new DownloadChapter();
                                    cacheBean.novelId = novel.id;
                                    cacheBean.orderNum = chapterOrder;
                                    manager.getDownList().add(cacheBean);
                                }
                                if (isCachedChapterOutdated(data.nextOrder, data.nextUpdateTime)&& !isInDownloadList(data.nextOrder)) {//服务端下一章节
                                    //后台下载下一章节
                                    DownloadChapter cacheBean = new DownloadChapter();
                                    cacheBean.novelId = novel.id;
                                    cacheBean.orderNum = data.nextOrder;
                                    manager.getDownList().add(cacheBean);
                                }
                                if (isCachedChapterOutdated(data.previousOrder, data.previousUpdateTime)&& !isInDownloadList(data.previousOrder)) {//服务端上一章节
                                    //后台下载上一章节
                                    DownloadChapter cacheBean = new DownloadChapter();
                                    cacheBean.novelId = novel.id;
                                    cacheBean.orderNum = data.previousOrder;
                                    manager.getDownList().add(cacheBean);
                                }
                                // The listener is attached and the queue started only when the
                                // manager is idle and the queue is not empty; downloadListener
                                // then applies finished chapters to memory.
                                if (!manager.isDownLoad() && manager.getDownList().size() != 0) {
                                    manager.setDownloadListener(downloadListener);
                                    manager.startDownLoad(manager.getDownList(), novel.id);
                                }
                            }
                        }
                    }
                }

                // A failed report is silent: no message is shown and the page stays as it is.
                @Override protected void onFailure(HttpError error) {
                    error.setSilent(true);
                }
            });
            // Loads paragraph comments and recommendations for the chapter, stores them by chapter
            // order, and repaints the current page so its last-page panel can show them.
            BookshelfUtils.loadChapterExtras(novel.id, Integer.toString(chapterOrder), new DataCallback<RecommendResult>() {
                @Override public void onSuccess(@NonNull RecommendResult data) {
                    if (paragraphTalkLists != null) {
                        paragraphTalkLists.put(chapterOrder, data.paragraphTalkList);
                        // Only the first recommendation is kept for the panel.
                        if (data.recommends.size()>0)
                        {
                            novelRecItems.put(chapterOrder, data.recommends.get(0));
                        }
                        // Repaints oldPageBitmap but does not invalidate, so the change shows on
                        // the next draw.
                        drawPage(oldPageCanvas, currentPageContents);
                    }
                }

                @Override protected void onFailure(HttpError error) {
                    error.setSilent(true);
                }
            });
            //本章结束后，底部推荐书
            Chapter cacheChapter=novel.chapterCache.get(chapterOrder);
            // The bottom recommendation request is made only when the chapter's firstPay data has
            // showRecommend equal to "1".
            if (cacheChapter!=null&&cacheChapter.firstPay!=null&&cacheChapter.firstPay.showRecommend!=null&&cacheChapter.firstPay.showRecommend.equals("1")) {
                Map<String, String> par = new HashMap<>();
                par.put("novel_id", novel.id);
                par.put("page", "book_tbc");
                new ConnInfoApi("/recommend/book").get(par, new DataCallback<RecommendResult>() {
                    @Override public void onSuccess(@NonNull RecommendResult data) {
                        // getNeedChargeLoggedInViewGroup reads this on the next paint and then
                        // hides the account and first-pay sections in favour of the
                        // recommendations.
                        bottomRecommends.put(chapterOrder, data);
                        drawPage(oldPageCanvas, currentPageContents);
                    }
                });
            }
        }
    }

    /**
     * True only when a disk copy exists, parses, and its updateTime differs from the server time
     * given; a missing or unreadable copy gives false.
     */
    private boolean isCachedChapterOutdated(int chapterOrder, long time) {
        if (BookshelfUtils.hasChapterCache(novel.id, String.valueOf(chapterOrder))) {
            String chapterString = BookshelfUtils.readChapterCache(novel.id, Integer.toString(chapterOrder));
            if (!TextUtils.isEmpty(chapterString)) {
                Chapter cacheData = JSON.parseObject(chapterString, Chapter.class);
                if (cacheData!=null&&cacheData.updateTime != time) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares order numbers only, not novel ids, against the shared manager's queue.
     */
    private boolean isInDownloadList(int orderNum){
        ArrayList<DownloadChapter> list =NovelDownloadManager.Companion.getInstance().getDownList();
        if (list.size() != 0) {
            for (DownloadChapter cacheBean : list) {
                if (cacheBean.orderNum == orderNum) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Repaints the current page without the chapter-change check or data loading of
     * setOldPageContents; used at the start of a drag.
     */
    private void setOldPageContentsWithCache(PageContents pageContents) {
        setCurrentPage(pageContents);
        invalidate();
    }

    /**
     * Only cover (1) and back-cover (9) pages are repainted, into oldPageBitmap. There is no
     * invalidate, so the result shows on the next draw.
     */
    public void refreshCurrentPage() {
        if (currentPageContents != null && (currentPageContents.pageType == 1 || currentPageContents.pageType == 9)) {
            drawPage(oldPageCanvas, currentPageContents);
        }
    }

    /**
     * Sets the page on screen, restores the user's auto-buy choice, paints oldPageBitmap and saves
     * the read record.
     */
    private void setCurrentPage(PageContents pageContents) {
        currentPageContents = pageContents;
        if (needPayHolder != null) {
            needPayHolder.autoBuyCheckBox.setChecked(autoBuyChecked);
        }
        drawPage(oldPageCanvas, currentPageContents);
        if (novel != null) {
            // novel.currentChapterOrder is whatever createPageContents set last, so the record
            // follows the most recently built page. The cache lookup may give null if that chapter
            // is not in memory.
            BookshelfUtils.saveReadRecord(novel, novel.chapterCache.get(novel.currentChapterOrder));
        }
    }

    /**
     * Pages that are placeholders (-1), failed loads (-2) or paywall and trial pages (4 to 7) get
     * their chapter from disk or the server; a back cover (9) loads its ad. Body and cover pages
     * need nothing.
     */
    void loadCurrentPageData() {
        if (currentPageContents == null) {
            return;
        }
        if (currentPageContents.pageType == -2 || currentPageContents.pageType == -1
                || currentPageContents.pageType == 4 || currentPageContents.pageType == 5
                || currentPageContents.pageType == 6 || currentPageContents.pageType == 7) {
            int chapterOrder = currentPageContents.chapterOrder;
            // A disk copy is applied with isFromDownLoad true, which skips saving, balance sync
            // and load events. A copy that fails to parse leaves the page as it is.
            if (BookshelfUtils.hasChapterCache(novel.id, Integer.toString(chapterOrder))) {//缓存中是否存在
                String chapterString = BookshelfUtils.readChapterCache(novel.id, Integer.toString(chapterOrder));
                Chapter data = JSON.parseObject(chapterString, Chapter.class);
                if (data != null) {
                    applyChapterData(data, true);
                }
            } else {//网络中去获取章节信息
                // Same reading-time value as in onChapterChanged, sent with the chapter request.
                long time=System.currentTimeMillis()- ((ReaderActivity) getContext()).chapterStartTime- ((ReaderActivity) getContext()).pausedDuration;
                Map<String, String> parameters = new HashMap<>();
                parameters.put("novel_id", novel.id);
                parameters.put("preload", "0");
                parameters.put("order_num", Integer.toString(chapterOrder));
                parameters.put("red_packet_time", Long.toString(time));//章节阅读多长时间
                // Buy parameters are sent only for a trial page after the continue-reading button
                // set buyRequested. consumption_remind is "0" when auto-buy is checked and "1"
                // when it is not.
                if (currentPageContents.pageType == 7 && buyRequested) {
                    if (needPayHolder.autoBuyCheckBox.isChecked()) {
                        parameters.put("consumption_remind", "0");
                    } else {
                        parameters.put("consumption_remind", "1");
                    }
                    parameters.put("buy", "1");// 0 不需要; 1 支付
                }
                ((ReaderActivity) getContext()).showLoading();
                BookshelfUtils.requestChapter(parameters, new DataCallback<Chapter>() {

                    @Override public void onSuccess(@NonNull Chapter data) {
                        applyChapterData(data, false);
                        if (data.compelShare != null) {//分享收费
                            MobclickAgent.onEvent(getContext(), "compel_share_show");
                        }
                    }

                    @Override
                    protected void onFailure(HttpError error) {//监听失败
                        super.onFailure(error);
                        // The shared PageContents object is changed in place into a reload page;
                        // the reload button then calls setOldPageContents, which goes through this
                        // method again as a retry.
                        currentPageContents.pageType = -2;
                        setCurrentPage(currentPageContents);
                        showActiveViewHolder();
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                        // Cleared after success or failure, so a later load of the same chapter
                        // does not try to buy it again.
                        buyRequested = false;
                        ((ReaderActivity) getContext()).hideLoading();
                    }

                });
            }
        } else if (currentPageContents.pageType == 9) {
            // Back-cover ad: the first item's image is shown and opens its link when clicked. With
            // no items the default image is set and the view hidden, INVISIBLE keeping its space
            // in the layout.
            HashMap<String, String> par = new HashMap<>();
            par.put("novel_id", novel.id);
            new ConnInfoApi("/recommend/bottom_adv").get(par, new ResponseCallback<NovelDetailAdvBean>() {
                @Override
                public void onSuccess(@Nullable final NovelDetailAdvBean data) {
                    if (data!=null&&data.advInfo!=null&&data.advInfo.items!=null&&data.advInfo.items.size()!=0){
                        ImageLoader.display(backCoverHolder.advImage,data.advInfo.items.get(0).imageUrl, R.drawable.ad_default);
                        backCoverHolder.advImage.setVisibility(VISIBLE);
                        backCoverHolder.advImage.setOnClickListener(new OnNoRepeatClickListener() {
                            @Override
                            public void onNoRepeatClick(View v) {
                                SchemaRouter.openSchema(getContext(),data.advInfo.items.get(0).linkUrl);
                            }
                        });
                    }else{
                        backCoverHolder.advImage.setImageResource(R.drawable.ad_default);
                        backCoverHolder.advImage.setVisibility(INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Applies a loaded chapter. It redraws the page only when the chapter matches the page on
     * screen or that page's order is -2, which getNextPageContents uses when leaving the cover
     * with fewer than two chapter entries.
     */
    private void applyChapterData(Chapter data, boolean isFromDownLoad) {
        ((ReaderActivity) getContext()).hideLoading();
        // Read before setCurrentPage replaces currentPageContents, so the reader's place on the
        // placeholder page survives.
        final int pageIndex = currentPageContents.pageIndex;
        final float pageProgress = currentPageContents.pageProgress;
        if (currentPageContents.chapterOrder == data.orderNum || currentPageContents.chapterOrder == -2) {
            novel.chapterCache.put(data.orderNum, data);
            // The chapter has to be in the cache before layout, which reads it from there.
            final int pageCount = layoutChapterPages(data.orderNum);
            Context context = getContext();
            // Steps for server data only: a cacheable chapter is saved to disk, the account
            // balance is synced, bookshelf state refreshed, ChapterLoadedEvent posted and the read
            // record saved.
            if (!isFromDownLoad) {
                //更新服务端的章节，用户登录校验，我追过的 锁章信息缓存
                if (data.cacheable == 1) {
                    BookshelfUtils.saveChapterCache(novel.id, String.valueOf(data.orderNum), JSON.toJSONString(data));
                }

                AccountManager accountManager = AccountManager.getInstance();

                UserInfo userInfoObject = accountManager.getUserInfo();
                // The saved user info is rewritten only when the coin balance returned with the
                // chapter differs.
                if (userInfoObject.balance != data.coins) {
                    userInfoObject.balance = data.coins;
                    accountManager.saveUserInfo(userInfoObject);
                }
                if (ReaderActivity.class.isInstance(context)) {
                    ((ReaderActivity)context).updateBookshelfState(data.inBookshelf, data.loginState == 1);
                }
                EventBus.getDefault().post(new ChapterLoadedEvent(data.orderNum, data.id));
                BookshelfUtils.saveReadRecord(novel, data);// 将章节信息存入阅读记录
            }
            // With no progress the old index is kept but clamped; a placeholder reached by turning
            // back carries index -1, and min(-1, count - 1) stays -1, which opens the last page.
            // Otherwise the index is count × progress truncated, e.g. 12 pages at 0.9 gives 10.
            if (pageProgress == 0f) {
                setCurrentPage(createPageContents(data.orderNum, Math.min(pageIndex, pageCount - 1), pageProgress));
            } else {
                setCurrentPage(createPageContents(data.orderNum, Math.min((int) (pageCount * pageProgress), pageCount - 1), pageProgress));
            }
            showActiveViewHolder();
            invalidate();
        }
        // Checked against the cache after this chapter is stored, using the neighbour orders that
        // came with the new data.
        if (novel != null &&novel.chapterCache.get(data.previousOrder)!=null&&novel.chapterCache.get(data.previousOrder).pageType!=0) {//非正文的相邻章节从内存中移除
            novel.chapterCache.delete(data.previousOrder);
        }
        if (novel != null&&novel.chapterCache.get(data.nextOrder)!=null&&novel.chapterCache.get(data.nextOrder).pageType!=0) {//非正文的相邻章节从内存中移除
            novel.chapterCache.delete(data.nextOrder);
        }
        // Runs even when the data was for another chapter; the reportedChapterOrder check inside
        // skips a chapter already reported.
        onChapterChanged(data.orderNum);
        if (getContext() instanceof ReaderActivity) {
            ((ReaderActivity) getContext()).onChapterLoaded(data.orderNum);
        }
    }

    /**
     * Lets other code supply a chapter's paragraph comment list that was fetched elsewhere; it is
     * read when that chapter's last page is drawn.
     */
    public void setCachedParagraphTalkListItem(int orderNum, ParagraphTalkList data) {
        paragraphTalkLists.put(orderNum, data);
    }

    /**
     * Supplies a chapter's recommendation item in the same way for the last-page panel.
     */
    public void setCachedNovelRecListItem(int orderNum, NovelRecItem data) {
        novelRecItems.put(orderNum, data);
    }

    /**
     * Prepares the page being turned to in newPageBitmap. The auto-buy box is forced to checked
     * first, so a paywall on the incoming page is drawn with auto-buy on; setCurrentPage later
     * restores the user's choice.
     */
    private void setNewPageContents(PageContents pageContents) {
        newPageContents = pageContents;
        if (needPayHolder != null) {
            needPayHolder.autoBuyCheckBox.setChecked(true);
        }
        drawPage(newPageCanvas, newPageContents);
        if (novel != null) {
            BookshelfUtils.saveReadRecord(novel, novel.chapterCache.get(novel.currentChapterOrder));
        }
    }

    /**
     * Returns the chapter's page count: 0 when it is not in memory and 1 for a placeholder. Title
     * and paragraphs are run through TextConverter and written back in place, and then the page
     * list is rebuilt.
     */
    private int layoutChapterPages(int chapterOrder) {
        if (novel == null || novel.chapterCache == null || novel.chapterCache.get(chapterOrder) == null) {//内存中没有该章节
            return 0;
        } else {
            Chapter chapter = novel.chapterCache.get(chapterOrder);
            chapter.title = TextConverter.getInstance().convert(chapter.title);
            ArrayList<String> paragraphs = chapter.paragraphs;
            if (paragraphs != null) {
                for (int i = 0; i < paragraphs.size(); ++i) {
                    paragraphs.set(i, TextConverter.getInstance().convert(paragraphs.get(i)));
                }
            }
            // Cleared so createPageContents seeds a fresh start at paragraph 0, column 0 and page
            // breaks from older settings are not reused.
            chapter.pages = null;
            // Each call for the last known index appends the next page's start, so the loop walks
            // forward until an index has no start. For example, text filling 2.5 screens returns
            // pages for 0, 1 and 2, then null at 3, giving 3. Each call also overwrites
            // novel.currentChapterOrder and currentPageIndex, so the caller's next
            // createPageContents call sets them to the page actually shown.
            for (int i = 0; ; ++i) {
                PageContents pageContents = createPageContents(chapterOrder, i, 0f);
                if (pageContents == null) {
                    return i;
                } else if (pageContents.pageType == -1) {
                    return 1;
                }
            }
        }
    }

    /**
     * From the back cover it returns the last page of the entry at size - 2; inside a chapter the
     * previous page; at a chapter's first page the previous chapter's last page; and when
     * previousOrder is negative, the cover. From the cover it returns null.
     */
    private PageContents getPreviousPageContents() {
        PageContents pageContents = null;
        if (currentPageContents.chapterOrder == 2147418113) {
            pageContents = null;
        } else if (currentPageContents.chapterOrder == 2147418114) {
            if (novel.chapters.size() >= 2) {
                int order = novel.chapters.get(novel.chapters.size() - 2).orderNum;
                // PageTurnEvent and PageChangedEvent are posted while the page is being prepared,
                // before any animation runs.
                EventBus.getDefault().post(new PageTurnEvent(PageTurnEvent.TurnType.TURN_TYPE_PRE, order));
                // Index -1 asks createPageContents for the chapter's last page.
                pageContents = createPageContents(order, -1, 0f);
                EventBus.getDefault().post(new PageChangedEvent(pageContents));
            }
        } else if (currentPageContents == null || novel.chapterCache.get(currentPageContents.chapterOrder) == null) {
            pageContents = null;
        } else {
            final Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            if (currentPageContents.pageIndex > 0) {
                int pageIndex = currentPageContents.pageIndex - 1;
                pageContents = createPageContents(currentPageContents.chapterOrder, pageIndex, 0f);
                EventBus.getDefault().post(new PageChangedEvent(pageContents));
            } else if (chapter.previousOrder >= 0) {
                EventBus.getDefault().post(new PageTurnEvent(PageTurnEvent.TurnType.TURN_TYPE_PRE, chapter.previousOrder));
                // The chapter is fully laid out first so that -1 resolves to its real last page
                // rather than the last start found so far.
                layoutChapterPages(chapter.previousOrder);
                pageContents = createPageContents(chapter.previousOrder, -1, 0f);
                EventBus.getDefault().post(new PageChangedEvent(pageContents));
            } else if (chapter.previousOrder < 0) {
                // A negative previous order means the first chapter is open, so the cover comes
                // before it.
                pageContents = createPageContents(2147418113, 0, 0f);
            }
        }
        return pageContents;
    }
    /**
     * From the cover it returns page 0 of the entry at index 1 (order -2 when there is none);
     * inside a chapter the next page; at the last page page 0 of nextOrder. It returns null on the
     * back cover, when the chapter is not laid out, or when nextOrder is negative, and
     * showNextPage treats null as the end of the book.
     */
    private PageContents getNextPageContents() {
        PageContents pageContents = null;

        if (currentPageContents == null) {
            pageContents = null;
        } else if (currentPageContents.chapterOrder == 2147418113) {
            int order = -2;
            if (novel.chapters.size() > 1) {
                order = novel.chapters.get(1).orderNum;
            }
            EventBus.getDefault().post(new PageTurnEvent(PageTurnEvent.TurnType.TURN_TYPE_NEXT, order));
            pageContents = createPageContents(order, 0, 0f);
            EventBus.getDefault().post(new PageChangedEvent(pageContents));
        } else if (currentPageContents.chapterOrder == 2147418114) {
            pageContents = null;
        } else if (novel == null || novel.chapters == null) {
            pageContents = null;
        } else if (novel.chapterCache.get(currentPageContents.chapterOrder) == null || novel.chapterCache.get(currentPageContents.chapterOrder).pages == null) {
            pageContents = null;
        } else {
            final Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            // pages holds every start, because layoutChapterPages ran for this chapter before it
            // was shown, so size - 1 is the real last page.
            if (currentPageContents.pageIndex < chapter.pages.size() - 1) {
                int pageIndex = currentPageContents.pageIndex + 1;
                pageContents = createPageContents(currentPageContents.chapterOrder, pageIndex, 0f);
                EventBus.getDefault().post(new PageChangedEvent(pageContents));
            } else if (chapter.nextOrder >= 0) {
                EventBus.getDefault().post(new PageTurnEvent(PageTurnEvent.TurnType.TURN_TYPE_NEXT, chapter.nextOrder));
                // The next chapter is laid out first so its page list exists; if it is not in
                // memory the result is a type -1 placeholder that loadCurrentPageData then fills.
                layoutChapterPages(chapter.nextOrder);
                pageContents = createPageContents(chapter.nextOrder, 0, 0f);
                EventBus.getDefault().post(new PageChangedEvent(pageContents));
            }
        }
        return pageContents;
    }

    /**
     * Builds one page. The special cover and back-cover orders give single fixed pages, a chapter
     * not in memory gives a placeholder, and body, paywall and trial chapters are measured line by
     * line. Measuring the last known page also records where the next page starts.
     */
    private PageContents createPageContents(int chapterOrder, int pageIndex, float pageProgress) {
        if (chapterOrder == 2147418113) {// 封面页
            ((ReaderActivity)getContext()).hideLoading();
            // The cover has only index 0 (or -1 for last); any other index returns null, so
            // layoutChapterPages counts it as one page.
            return pageIndex != 0 && pageIndex != -1 ? null : new PageContents(chapterOrder, 1);
        } else if (chapterOrder == 2147418114) {// 封底页
            ((ReaderActivity)getContext()).hideLoading();
            return new PageContents(chapterOrder, 9);
        } else {
            // Recorded on the novel for every call, including the probing calls made during
            // layout.
            novel.currentChapterOrder = chapterOrder;
            novel.currentPageIndex = pageIndex;
            final Chapter chapter = novel.chapterCache.get(chapterOrder);
            if (chapter == null) {
                // Placeholder of type -1 with an empty title and no lines; asking for -1 marks it
                // as the chapter's last page.
                return new PageContents(chapterOrder, pageIndex, pageProgress, -1, "", null,
                        pageIndex == -1);
            } else {
                // Seeds the first page at paragraph 0, column 0 so measuring can start.
                if (chapter.pages == null) {
                    ArrayList<PageStart> pages = new ArrayList<>();
                    PageStart page = new PageStart();
                    page.paragraphIndex = 0;
                    page.columnIndex = 0;
                    pages.add(page);
                    chapter.pages = pages;
                }
                // Chapters of type 1 or 9 are one-page cover-style chapters. Any type other than
                // 0, 1, 4, 5, 6, 7 or 9 reaches the final return and gives null.
                if (chapter.pageType != 0 && chapter.pageType != 4 && chapter.pageType != 5
                        && chapter.pageType != 6 && chapter.pageType != 7) {
                    if (chapter.pageType == 1) {
                        ((ReaderActivity)getContext()).hideLoading();
                        return pageIndex != 0 && pageIndex != -1 ? null : new PageContents(chapterOrder, 1);
                    } else if (chapter.pageType == 9) {
                        ((ReaderActivity)getContext()).hideLoading();
                        // Unlike the cover case, a back cover only answers index 0, so a request
                        // for -1 gives null.
                        return pageIndex == 0 ? new PageContents(chapterOrder, 9) : null;
                    }
                } else {
                    // pageIndex 为 -1 表示本章最后一页
                    final boolean isLastPage = pageIndex == -1 || pageIndex == chapter.pages.size()
                            - 1;
                    // A chapter without paragraphs is shown as a placeholder that keeps its title.
                    if (chapter.paragraphs == null) {
                        return new PageContents(chapterOrder, pageIndex, pageProgress, -1, chapter.title, null, isLastPage);
                    } else {
                        // An index past the known starts gives null; this is how layout finds the
                        // page count.
                        if (pageIndex <= chapter.pages.size() - 1) {
                            if (pageIndex == -1) {
                                pageIndex = chapter.pages.size() - 1;
                            }
                            final PageStart page = chapter.pages.get(pageIndex);
                            int paragraphIndex = page.paragraphIndex;
                            // Paywalled or share-locked chapters stop above the payment panel and
                            // never get a second page start, so each of them is exactly one page.
                            boolean needPayOrIsCompelShare = chapter.needPay == 1 || chapter.compelShare != null;
                            int textWidth = getMeasuredWidth() - pageLeftPadding - pageRightPadding;

                            int maxY;
                            if (!needPayOrIsCompelShare) {
                                maxY = getMeasuredHeight() - pageBottomPadding;
                            } else {
                                // The panel's top edge, from a dimension resource, is the lowest
                                // baseline text may use here.
                                maxY = (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
                            }
                            // 试读章节只排到付费提示上方
                            if (!needPayOrIsCompelShare && chapter.trialRead == 1) {
                                maxY = (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
                            }
                            float x = pageLeftPadding;
                            float y = pageTopPadding;
                            // Reserves the header line the same way drawPage draws it: top
                            // padding, header top spacing, one header line height and header
                            // bottom spacing.
                            textPaint.setTextSize(headerTextSize);
                            textPaint.setColor(headerTextColor);
                            Paint.FontMetrics metrics = textPaint.getFontMetrics();
                            float height = metrics.bottom - metrics.top;
                            y += headerTopSpacing + height + headerBottomSpacing;
                            // Only a chapter's first page has the chapter name. breakText wraps
                            // the title to the text width and each wrapped line adds one line
                            // height, so a title wrapping to two lines reserves 2 × height.
                            if (pageIndex == 0) {
                                textPaint.setTextSize(chapterNameTextSize);
                                textPaint.setColor(chapterNameColor);
                                metrics = textPaint.getFontMetrics();
                                height = metrics.bottom - metrics.top;
                                y += chapterNameTopSpacing;
                                for (int i = 0; i < chapter.title.length(); ) {
                                    int measuredChars = textPaint.breakText(chapter.title, i, chapter.title.length(), true, textWidth, null);
                                    i += measuredChars;
                                    y += height;
                                }
                                y += chapterNameBottomSpacing;
                            }
                            textPaint.setTextSize(bodyTextSize);
                            textPaint.setColor(bodyTextColor);
                            metrics = textPaint.getFontMetrics();
                            height = metrics.bottom - metrics.top;
                            // y becomes the baseline of the first body line; drawPage adds the
                            // same height before its first line.
                            y += height;

                            final ArrayList<LineContent> lines = new ArrayList<>();
                            int columnIndex = page.columnIndex;
                            // Stays true while unplaced paragraphs remain and turns false once the
                            // last paragraph is placed; an empty paragraph list gives a page with
                            // no lines.
                            boolean isPageFull = chapter.paragraphs.size() > 0;
                            // y is the baseline of the next line, so a line is added only when its
                            // baseline is still above maxY.
                            while (isPageFull && y < maxY) {
                                String paragraph = chapter.paragraphs.get(paragraphIndex);
                                // A paragraph without the two full-width space indent gets it and
                                // is stored back, so later layouts and the column offsets in
                                // PageStart and speech ranges all count the indent.
                                if (!paragraph.startsWith("　　")) {
                                    paragraph = "　　" + paragraph;
                                    chapter.paragraphs.set(paragraphIndex, paragraph);
                                }
                                // Number of characters from columnIndex that fit within textWidth,
                                // counted forward.
                                int measuredChars = textPaint.breakText(paragraph, columnIndex, paragraph.length(), true, textWidth, null);
                                LineContent line = new LineContent();
                                line.chapterOrder = chapterOrder;
                                line.paragraphIndex = paragraphIndex;
                                line.startIndex = columnIndex;
                                line.endIndex = columnIndex + measuredChars;
                                line.text = paragraph.substring(columnIndex, columnIndex + measuredChars);
                                lines.add(line);
                                columnIndex += measuredChars;
                                if (columnIndex < paragraph.length()) {// 折行
                                    // A wrapped line moves down by line spacing plus line height.
                                    y += lineSpacing + height;
                                } else {
                                    // A null entry marks the end of a paragraph. drawPage adds
                                    // extra spacing for it and leaves the line before it
                                    // unjustified.
                                    lines.add(null);
                                    paragraphIndex++;
                                    columnIndex = 0;
                                    // A paragraph end adds paragraphSpacing + height; drawPage
                                    // reaches the same total as lineSpacing + height plus
                                    // (paragraphSpacing - lineSpacing).
                                    y += paragraphSpacing + height;
                                }
                                if (paragraphIndex > chapter.paragraphs.size() - 1) {
                                    isPageFull = false;
                                }
                            }

                            // A new start is added only when text remains, this is the last known
                            // page, and the chapter is neither locked nor a trial. The pageIndex
                            // check stops a re-measured earlier page from appending a duplicate
                            // start.
                            if (!needPayOrIsCompelShare && isPageFull && pageIndex >= chapter.pages.size() - 1&&chapter.trialRead != 1) {// 记录下一页的起始位置
                                PageStart newPage = new PageStart();
                                newPage.paragraphIndex = paragraphIndex;
                                newPage.columnIndex = columnIndex;
                                chapter.pages.add(newPage);
                            }

                            // Page kinds: 4 share-locked, 5 paid while logged out, 6 paid while
                            // logged in, 7 trial, 0 plain text.
                            int kind;
                            if (needPayOrIsCompelShare) {
                                if (chapter.compelShare == null) {// 无分享
                                    if (chapter.loginState == 0) {// 未登录
                                        kind = 5;
                                    } else {// 已登录
                                        kind = 6;
                                    }
                                } else {// 强制分享
                                    kind = 4;
                                }
                            } else if (chapter.trialRead == 1) {//试读
                                kind = 7;
                            } else {// 正文
                                kind = 0;
                            }
                            // Written back onto the chapter, so loadCurrentPageData,
                            // applyChapterData and the next call see the chapter's kind.
                            chapter.pageType = kind;
                            PageContents pageContents = new PageContents(chapterOrder, pageIndex, pageProgress, kind, chapter.title,
                                    lines, isLastPage);
                            // Looks for a bookmark between this page's share of the chapter and
                            // just under the next page's; for example page 1 of 4 searches 0.25 to
                            // 0.49.
                            float startProcess = ((float)pageIndex)/ chapter.pages.size();
                            float endProcess = ((float)(pageIndex + 1)) / chapter.pages.size() - 0.01f;
                            pageContents.bookmarkId = BookshelfUtils.findBookmark(chapterOrder, startProcess, endProcess, novel.bookmarks);
                            return pageContents;
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (((ReaderActivity)hostActivity).autoPageController.isRunning()) {
            ((ReaderActivity)hostActivity).autoPageController.draw(canvas);
        } else if (srcRect == null) {
            drawPage(canvas, currentPageContents);
        } else if (dragOffset != 0) {
            // A positive offset (turning back) hands oldPageBitmap over first, and a negative one
            // newPageBitmap.
            pageTurnAnimator.draw(canvas, dragOffset > 0 ? oldPageBitmap : newPageBitmap, dragOffset > 0 ? newPageBitmap : oldPageBitmap, srcRect, dstRect, touchDownPoint, touchPoint, dragOffset);
        } else {
            canvas.drawBitmap(oldPageBitmap, srcRect, dstRect, null);
        }
    }

    /**
     * Spreads a line across the full width by adding the same gap after every character except the
     * last. A trailing colon gets no gap before it.
     */
    private void drawJustifiedLine(Canvas canvas, Paint textPaint, LineContent lineContent, float x, float y, float width) {
        float charsHeight = textPaint.getTextSize();
        // The highlight box is shifted down by a tenth of the text size from the baseline; for
        // size 40 it runs from y - 36 to y + 4.
        float tranHeight = charsHeight * 10 / 100;
        int length=lineContent.text.length();
        int colonWidth = 0;//行尾为冒号时单独计算冒号宽度
        if (lineContent.text.endsWith(":")) {
            colonWidth = (int) textPaint.measureText(":");
        } else if (lineContent.text.endsWith("：")) {
            colonWidth = (int) textPaint.measureText("：");
        }
        int spaceLength=colonWidth==0? 1:2;
        // Gap per character = (width - measured text - colon width) / (length - 1, or 2 with a
        // colon). For example, width 300 and ten characters measuring 280 give (300 - 280) / 9 =
        // 2.22, truncated to 2 pixels.
        int spaceWidth = (int) ((width - textPaint.measureText(lineContent.text)-colonWidth) / (length - spaceLength));
        float drawX=x;
        for (int i = 0; i < length; i++) {
            String chars = lineContent.text.substring(i, i + 1);
            float charsWidth = textPaint.measureText(chars);
            if (i != 0) {
                // Each character's x is the measured width of the text before it plus i gaps, so
                // kerning from the full measurement is kept.
                drawX = x + textPaint.measureText(lineContent.text.substring(0, i));
                if (colonWidth!=0&&i==length-1){
                    drawX += ((i-1) * spaceWidth) ;
                }else {
                    drawX += (i * spaceWidth) ;
                }
            }
            // Nothing is highlighted when speech is inactive, no progress is held, or the chapter
            // name is being spoken.
            if (!SpeechManager.getInstance().isActive()||speakingProgress==null||speakingProgress.isTitle) {
                //不是语音播报，或者正在播报章节名
            } else if (lineContent.chapterOrder == speakingProgress.chapterOrder && lineContent.paragraphIndex == speakingProgress.paragraphIndex && (i != 0 && i != 1 || !chars.equals("　"))) {
                //如果字在区间内
                int drawingIndex=lineContent.startIndex + i;
                // Offset within the paragraph, compared with the sentence's range [start, end).
                if (drawingIndex >= speakingProgress.range.start && drawingIndex < speakingProgress.range.end) {
                    canvas.drawRect(drawX,
                            y - charsHeight+tranHeight,
                            drawX + charsWidth+spaceWidth,
                            y+tranHeight, highlightPaint);
                }
            }
            canvas.drawText(chars, drawX, y, textPaint);
        }
    }

    /**
     * Same as drawJustifiedLine but with natural spacing; used for the last line of a paragraph.
     */
    private void drawLine(Canvas canvas, Paint textPaint, LineContent lineContent, float x, float y) {
        float charsHeight = textPaint.getTextSize();
        float tranHeight = charsHeight * 10 / 100;
        float drawX=x;
        int length=lineContent.text.length();
        for (int i = 0; i < length; i++) {
            String chars = lineContent.text.substring(i, i + 1);
            float charsWidth = textPaint.measureText(chars);
            if (i != 0) {
                drawX = x + textPaint.measureText(lineContent.text.substring(0, i));
            }
            if (!SpeechManager.getInstance().isActive()||speakingProgress==null||speakingProgress.isTitle) {
                //不是语音播报，或者正在播报章节名
            } else if (lineContent.chapterOrder == speakingProgress.chapterOrder && lineContent.paragraphIndex == speakingProgress.paragraphIndex && (i != 0 && i != 1 || !chars.equals("　"))) {
                //如果字在区间内
                int drawingIndex=lineContent.startIndex + i;
                if (drawingIndex >= speakingProgress.range.start && drawingIndex < speakingProgress.range.end) {
                    canvas.drawRect(drawX,
                            y - charsHeight+tranHeight,
                            drawX + charsWidth,
                            y+tranHeight, highlightPaint);
                }
            }
            canvas.drawText(chars, drawX, y, textPaint);
        }
    }

    /**
     * Paints one page onto a canvas: background and texture first, then text, then the page's
     * holder view rendered to a bitmap. Returns right after the background when there is no page.
     */
    private void drawPage(Canvas canvas, PageContents pageContents) {
        if (canvas == null) {
            return;
        }
        canvas.drawColor(backgroundColor);
        if (backgroundTexture != null&&dstRect!=null) {
            canvas.drawBitmap(backgroundTexture, new Rect(0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight()), dstRect, null);
        }
        if (pageContents == null) {
            return;
        }

        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        // 1 when painting the page bitmaps or the view itself, since both match the view size;
        // every coordinate and size below is multiplied by it.
        float scale = 1f * canvas.getWidth() / measuredWidth;

        // These page kinds all show body text first; the paywall and share panels are drawn over
        // its lower part.
        if (pageContents.pageType == 0 || pageContents.pageType == 4
                || pageContents.pageType == 5
                || pageContents.pageType == 6
                || pageContents.pageType == 7) {//正文及付费、分享页都先画出文字
            highlightPaint.setColor(Color.parseColor("#FFAB2F"));
            highlightPaint.setAlpha(77);// 77 转成16进制是4D
            float textWidth = (measuredWidth - pageLeftPadding - pageRightPadding) * scale;
            float x = pageLeftPadding * scale;
            float y = pageTopPadding * scale;
            textPaint.setTextSize(headerTextSize * scale);
            textPaint.setColor(headerTextColor);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float height = metrics.bottom - metrics.top;
            y += headerTopSpacing * scale + height;
            // The chapter name in the header is cut to what fits on one line.
            int measuredChars = textPaint.breakText(pageContents.chapterName, true, textWidth, null);
            canvas.drawText(pageContents.chapterName, 0, measuredChars, x, y, textPaint);
            y += headerBottomSpacing * scale;
            if (pageContents.pageIndex == 0) {//本章第一页 展示章节名
                textPaint.setTextSize(chapterNameTextSize * scale);
                textPaint.setColor(chapterNameColor);
                metrics = textPaint.getFontMetrics();
                height = metrics.bottom - metrics.top;
                y += chapterNameTopSpacing * scale;
                float tranHeight = height * 20 / 100;
                for (int columnIndex = 0; columnIndex < pageContents.chapterName.length(); columnIndex += measuredChars) {
                    y += height;
                    measuredChars = textPaint.breakText(pageContents.chapterName, columnIndex, pageContents.chapterName.length(), true, textWidth, null);
                    float textW=textPaint.measureText(pageContents.chapterName, columnIndex, columnIndex + measuredChars);
                    x=pageLeftPadding * scale+(textWidth-textW)/2;//章节名换行后居中
                    if (!SpeechManager.getInstance().isActive()||speakingProgress==null||!speakingProgress.isTitle) {
                        //不是语音播报，或者没有在播报章节名
                    } else {
                        canvas.drawRect(x,
                                y - height+tranHeight,
                                x + textW,
                                y+tranHeight, highlightPaint);
                    }
                    canvas.drawText(pageContents.chapterName, columnIndex, columnIndex + measuredChars, x, y, textPaint);
                }
                x=pageLeftPadding * scale;
                y += chapterNameBottomSpacing * scale;
            }
            textPaint.setTextSize(bodyTextSize * scale);
            textPaint.setColor(bodyTextColor);
            metrics = textPaint.getFontMetrics();
            height = metrics.bottom - metrics.top;
            y += height;
            // Each entry is a line or a null paragraph end; y advances by the same amounts
            // createPageContents used, so lines land where layout placed them.
            if (pageContents.lines != null) {
                for (int i = 0; i < pageContents.lines.size(); i += 1) {
                    LineContent line = pageContents.lines.get(i);
                    // nextLine is null both on the page's last entry and before a paragraph end.
                    final LineContent nextLine = (i >= pageContents.lines.size() - 1) ? null : pageContents.lines.get(i + 1);
                    if (line != null) {
                        // A line that is the page's last entry has no paragraph end after it,
                        // meaning its paragraph goes on to the next page, so it is justified.
                        if (nextLine == null && i < pageContents.lines.size() - 1) {// 段落最后一行不做两端对齐
                            drawLine(canvas, textPaint, line, x, y);
                        } else {
                            drawJustifiedLine(canvas, textPaint, line, x, y, textWidth);
                        }
                        y += lineSpacing * scale + height;
                    } else {
                        y += (paragraphSpacing - lineSpacing) * scale;
                    }
                }
            }
            final float bottomLinePadding = 8 * DENSITY;
            // The reward panel is placed just below the text, but no lower than 8 dp plus the
            // button height from the bottom. For example, text ending at 1500 px on a 1920 px view
            // with a 120 px button and density 3 gives min(1500, 1776) = 1500.
            if (pageContents.pageType == 0 && pageContents.isLastPage) {//正文最后一页
                View rewardViewGroup = getRewardViewGroup();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rewardHolder.rewardButton.getLayoutParams();
                int marginTop = (int) Math.min(y / scale, measuredHeight - bottomLinePadding - layoutParams.height);
                rewardHolder.setMargins(0, marginTop, 0, 0);

                ParagraphTalkList talkListObject = paragraphTalkLists.get(pageContents.chapterOrder);
                rewardHolder.bindParagraphTalk(talkListObject,colorSetting);

                NovelRecItem novelRecItem= novelRecItems.get(pageContents.chapterOrder);
                rewardHolder.bindRecommend(novelRecItem,colorSetting);
                rewardHolder.setPageHeight(measuredHeight);
                // The panel is rendered into a bitmap and painted into the page, so it moves with
                // the page during turn animations; showActiveViewHolder shows the live view once
                // the page is still.
                Bitmap bitmap = rewardHolder.buildDrawingCache(measuredWidth, measuredHeight);
                if (bitmap != null){
                    // On the off-screen canvases the bitmap is mapped between two full-size
                    // rectangles; on the view canvas it is drawn at the origin.
                    if (canvas == oldPageCanvas || canvas == newPageCanvas){
                        canvas.drawBitmap(bitmap,dstRect,srcRect,null);
                    }else{
                        canvas.drawBitmap(bitmap,0,0, null);
                    }
                }
                rewardViewGroup.setDrawingCacheEnabled(false);
            }
            if (pageContents.bookmarkId>0){
                // Bookmark icon at the top, 20 dp in from the right edge.
                canvas.drawBitmap(bookmarkBitmap, canvas.getWidth()-DensityUtils.dp2px(getContext(),20)- bookmarkBitmap.getWidth(), 0, textPaint);
            }
            // The footer with battery, clock and book progress is drawn on every page except a
            // chapter's last page, where the reward panel takes the bottom.
            if (!pageContents.isLastPage) {
                textPaint.setColor(headerTextColor);
                // Pairs of points tracing a battery outline 25 dp wide and 10 dp tall, 20 dp from
                // the left and 12 dp above the bottom.
                canvas.drawLines(new float[] { 20 * DENSITY * scale, (measuredHeight - 22 * DENSITY) * scale, 45 * DENSITY * scale,
                        (measuredHeight - 22 * DENSITY) * scale, 45 * DENSITY * scale, (measuredHeight - 22 * DENSITY) * scale, 45 * DENSITY * scale,
                        (measuredHeight - 12 * DENSITY) * scale, 45 * DENSITY * scale, (measuredHeight - 12 * DENSITY) * scale, 20 * DENSITY * scale,
                        (measuredHeight - 12 * DENSITY) * scale, 20 * DENSITY * scale, (measuredHeight - 12 * DENSITY) * scale, 20 * DENSITY * scale,
                        (measuredHeight - 22 * DENSITY) * scale }, textPaint); // 电池外框
                // The fill is 23 dp scaled by batteryReceiver.level; a level of 0.5 would end at
                // 32.5 dp.
                canvas.drawRect(21 * DENSITY * scale, (measuredHeight - 21 * DENSITY) * scale, (21 + 23 * batteryReceiver.level) * DENSITY * scale,
                        (measuredHeight - 13 * DENSITY) * scale, textPaint);
                // The battery's small terminal nub, just right of the outline.
                canvas.drawRect(46 * DENSITY * scale, (measuredHeight - 19 * DENSITY) * scale, (46 + 1) * DENSITY * scale, (measuredHeight -
                        15 * DENSITY) * scale, textPaint);
                textPaint.setTextSize(12 * DENSITY * scale);
                canvas.drawText(TIME_FORMAT.format(new Date(System.currentTimeMillis())), 53 * DENSITY * scale, (measuredHeight - 12 * DENSITY) *
                        scale, textPaint);
                // Whole-book progress with two decimals, right-aligned 20 dp from the right edge;
                // for example 0.3456 shows as 34.56%.
                final String progress = String.format(Locale.getDefault(), "%.2f%%", getPageProgress(pageContents) * 100);
                canvas.drawText(progress, (measuredWidth - 20 * DENSITY) * scale - textPaint.measureText(progress), (measuredHeight - 12 *
                        DENSITY) * scale, textPaint);
            }
            if (pageContents.pageType == 4) {
                // Share, charge and login panels are drawn only when no turn animation is running.
                if (scroller.isFinished()) {
                    View view = getCompelShareViewGroup();
                    view.setDrawingCacheEnabled(true);
                    view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                            canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                        } else {
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }
                    }
                    view.setDrawingCacheEnabled(false);
                }
            } else if (pageContents.pageType == 5) {
                if (scroller.isFinished()) {
                    View view = getNeedChargeNotLoggedInViewGroup();
                    view.setDrawingCacheEnabled(true);
                    view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                            canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                        } else {
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }
                    }
                    view.setDrawingCacheEnabled(false);
                    // A logged-out paywall page also triggers the activity timer and popup checks.
                    ActiveTimer.check();
                    ActivePopupHelper.check();
                }
            } else if (pageContents.pageType == 6) {
                if (scroller.isFinished()) {
                    View view = getNeedChargeLoggedInViewGroup();
                    view.setDrawingCacheEnabled(true);
                    view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                            canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                        } else {
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }
                    }
                    view.setDrawingCacheEnabled(false);
                }
            } else if (pageContents.pageType == 7) {
                // The trial panel is drawn whether or not an animation runs, and it is bound for
                // the page being painted rather than for the current page.
                View chargeViewGroup = getNeedPayViewGroup(pageContents);
                chargeViewGroup.setDrawingCacheEnabled(true);
                chargeViewGroup.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                chargeViewGroup.layout(0, 0, chargeViewGroup.getMeasuredWidth(), chargeViewGroup.getMeasuredHeight());
                Bitmap bitmap = chargeViewGroup.getDrawingCache();
                if (bitmap != null) {
                    if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                        canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                    } else {
                        canvas.drawBitmap(bitmap, 0, 0, null);
                    }
                }
                chargeViewGroup.setDrawingCacheEnabled(false);
            }
        } else if (pageContents.pageType == -2) {
            // A failed load is drawn entirely as the reload panel, without body text.
            View view = getReloadViewGroup();
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                } else {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            }
            view.setDrawingCacheEnabled(false);
        } else if (pageContents.pageType == 1) {
            View novelCoverViewGroup = getNovelCoverViewGroup();
            novelCoverViewGroup.setDrawingCacheEnabled(true);
            novelCoverViewGroup.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
            novelCoverViewGroup.layout(0, 0, novelCoverViewGroup.getMeasuredWidth(), novelCoverViewGroup.getMeasuredHeight());
            Bitmap bitmap = novelCoverViewGroup.getDrawingCache();
            if (bitmap != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                } else {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            }
            novelCoverViewGroup.setDrawingCacheEnabled(false);
        } else if (pageContents.pageType == 9) {
            View novelBackCoverViewGroup = getNovelBackCoverViewGroup();
            novelBackCoverViewGroup.setDrawingCacheEnabled(true);
            novelBackCoverViewGroup.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
            novelBackCoverViewGroup.layout(0, 0, novelBackCoverViewGroup.getMeasuredWidth(),
                    novelBackCoverViewGroup.getMeasuredHeight());
            Bitmap bitmap = novelBackCoverViewGroup.getDrawingCache();
            if (bitmap != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(bitmap, dstRect, srcRect, null);
                } else {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            }
            novelBackCoverViewGroup.setDrawingCacheEnabled(false);
        }
    }

    private void startPageScroll(int direction) {
        // Starts the animator's scroll from the recorded touch points; computeScroll then advances
        // it frame by frame.
        pageTurnAnimator.startScroll(scroller, getMeasuredWidth(), getMeasuredHeight(), touchDownPoint, touchPoint, direction);
        invalidate();
    }

    /**
     * Turns back as if the finger went down at 30% of the width, half way down. Nothing happens
     * without a previous page, on a reload page, or while a turn is already running.
     */
    public void showPreviousPage() {
        if (((ReaderActivity)getContext()).canTurnPage()) {
            PageContents pageContents = getPreviousPageContents();
            if (currentPageContents == null || pageContents == null || currentPageContents.pageType == -2) {
                return;
            } else if (!scroller.isFinished()) {
            } else {
                touchDownPoint.x = getMeasuredWidth() * 0.3f;
                touchDownPoint.y = getMeasuredHeight() / 2;
                touchPoint.x = touchDownPoint.x;
                touchPoint.y = touchDownPoint.y;
                turnDirection = 1;
                hideAllViewHolders();
                setNewPageContents(pageContents);
                startPageScroll(turnDirection);
            }
        }
    }

    /**
     * Turns forward from 70% of the width. When there is no next page or the next page is the back
     * cover, onBookEnd runs instead of an animation.
     */
    public void showNextPage() {
        if (((ReaderActivity)getContext()).canTurnPage()) {
            PageContents pageContents = getNextPageContents();
            if ((pageContents==null||pageContents.pageType == 9) && isPageTurnEnabled()) {//本书结束处理
                onBookEnd();
            }else if (currentPageContents == null || pageContents == null || currentPageContents.pageType == -2) {
                return;
            } else if (!scroller.isFinished()) {
            } else {
                touchDownPoint.x = getMeasuredWidth() * 0.7f;
                touchDownPoint.y = getMeasuredHeight() / 2;
                touchPoint.x = touchDownPoint.x;
                touchPoint.y = touchDownPoint.y;
                turnDirection = -1;
                hideAllViewHolders();
                setNewPageContents(pageContents);
                startPageScroll(turnDirection);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentPageContents == null || scroller == null || !scroller.isFinished()) {
            return true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint.x = event.getX();
                    touchDownPoint.y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchPoint.x = event.getX();
                    touchPoint.y = event.getY();
                    break;
                default:
                    break;
            }

            if (currentPageContents.pageType == -2) {
                // A reload page gets default handling, so a tap becomes a click and the reload
                // holder keeps its own button.
                return super.onTouchEvent(event);
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        touchStarted = true;
                        // Repaints the current page without loading data and hides the live
                        // panels, so the drag animates plain bitmaps.
                        setOldPageContentsWithCache(currentPageContents);
                        hideAllViewHolders();
                        turnDirection = 0;
                        dragOffset = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        if (touchStarted) {
                            touchStarted = false;
                            // No page was prepared: either a tap, or a drag toward a page that
                            // does not exist. Dragging forward past the end of the book calls
                            // onBookEnd; otherwise the panels come back.
                            if (newPageContents == null) {
                                if (turnDirection < 0 && isPageTurnEnabled()) {
                                    PageContents pageContents = getNextPageContents();
                                    if (pageContents == null || pageContents.pageType == 9) {
                                        onBookEnd();
                                        break;
                                    }
                                }
                                showActiveViewHolder();
                            } else if (Math.abs(dragOffset) < 30 * DENSITY) {
                                dragOffset = 0;
                                if (needPayHolder != null) {
                                    needPayHolder.autoBuyCheckBox.setChecked(autoBuyChecked);
                                }
                                showActiveViewHolder();
                                invalidate();
                            } else {
                                startPageScroll(turnDirection);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        if (touchStarted) {
                            hideAllViewHolders();
                            // The direction is chosen once per gesture when horizontal movement
                            // passes 5 dp (15 px at density 3). The matching page is prepared into
                            // newPageBitmap at that moment.
                            if (turnDirection == 0) {
                                float offset = event.getX() - touchDownPoint.x;
                                // 根据滑动方向准备上一页或下一页
                                if (offset > 5 * DENSITY) {
                                    turnDirection = 1;
                                    setNewPageContents(getPreviousPageContents());
                                }
                                if (offset < -5 * DENSITY) {
                                    turnDirection = -1;
                                    setNewPageContents(getNextPageContents());
                                }
                            }
                            if (newPageContents != null && turnDirection != 0) {
                                dragOffset = touchPoint.x - touchDownPoint.x;
                                // Dragging back past the starting point clamps the offset to 0
                                // instead of turning the other way.
                                if (turnDirection < 0 && dragOffset > 0 || turnDirection > 0 && dragOffset < 0) {
                                    dragOffset = 0;
                                }
                                invalidate();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Once a direction is chosen the event is consumed, so super does not turn the
                // gesture into a click; a tap keeps direction 0 and reaches onClick.
                return turnDirection != 0 || super.onTouchEvent(event);
            }
        }
    }

    private boolean isPageTurnEnabled() {
        // Fixed at true, so the end-of-book checks depend only on the next page.
        return true;
    }

    /**
     * Types "1" and "2" open the recommendation screen; "3" with a URL opens it and closes the
     * reader; "3" without a URL, or any other type, does nothing. With no action the
     * recommendation screen opens.
     */
    void onBookEnd() {
        if (readEndAction !=null&&!TextUtils.isEmpty(readEndAction.type)) {
            if (readEndAction.type.equals("1")||readEndAction.type.equals("2")){//id推荐
                openReadThroughRecommend();
            }else if (readEndAction.type.equals("3")&& !TextUtils.isEmpty(readEndAction.url)) {//url
                SchemaRouter.openSchema(getContext(),readEndAction.url);
                ((ReaderActivity)getContext()).finish();
            }
        }else {//id推荐
            openReadThroughRecommend();
        }
    }

    private void openReadThroughRecommend() {
        Intent intent = new Intent(getContext(), ReadThroughRecommendActivity.class);
        intent.putExtra("NOVEL_ID", novel.id);
        intent.putExtra("COVER_Url", novel.coverUrl);
        intent.putExtra("NOVEL_NAME", novel.name);
        intent.putExtra("AUTHOR", novel.author);
        intent.putExtra("NOVEL_RATING", novel.rating);
        getContext().startActivity(intent);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            touchPoint.x = scroller.getCurrX();
            touchPoint.y = scroller.getCurrY();
            dragOffset = touchPoint.x - touchDownPoint.x;
            if (scroller.isFinished()) {
                turnDirection = 0;
                dragOffset = 0;
                setOldPageContents(newPageContents);
                setNewPageContents(null);
                showActiveViewHolder();
            }
            // postInvalidate is used on old versions, invalidate otherwise, to request the next
            // frame.
            if (IS_BELOW_KITKAT) {
                postInvalidate();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_reload) {
            // Retries the load, since loadCurrentPageData treats a type -2 page as needing its
            // chapter.
            setOldPageContents(currentPageContents);
        } else if (view.getId() == R.id.reader_view) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // Tap zones use the down point: left 30% turns back and right 30% turns forward; in
            // the middle column the top 30% turns back and the bottom 30% forward; the centre
            // toggles the menu. For example, at 1080 by 1920 a tap at (500, 300) is above 576 and
            // turns back.
            if (touchDownPoint.x < measuredWidth * 0.3) {
                showPreviousPage();
            } else if (touchDownPoint.x > measuredWidth * 0.7) {
                showNextPage();
            } else if (touchDownPoint.y < measuredHeight * 0.3) {
                showPreviousPage();
            } else if (touchDownPoint.y > measuredHeight * 0.7) {
                showNextPage();
            } else {
                if (ReaderActivity.class.isInstance(getContext())) {
                    ((ReaderActivity)getContext()).toggleMenu();
                }
            }
        } else if (view.getId() == R.id.need_charge_login_button) {
            if (ReaderActivity.class.isInstance(getContext())) {
                ReaderActivity activity = (ReaderActivity)getContext();
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                // The login and charge results come back to the activity's onActivityResult under
                // their request codes.
                activity.startActivityForResult(intent, 1);
            }

        } else if (view.getId() == R.id.need_charge_charge_button) {
            if (ReaderActivity.class.isInstance(getContext())) {
                ReaderActivity activity = (ReaderActivity)getContext();
                Intent intent = WebshellActivity.createIntent(activity, AppConstants.CHARGE_URL);
                activity.startActivityForResult(intent, 3);
            }
            MobclickAgent.onEvent(getContext(),"READ_PAGE_CHARGE");
        } else if (view.getId() == R.id.need_charge_privileges_button) {
            // The privileges page opens only for a logged-in user, with uid and token in the query
            // string.
            if (AccountManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebshellActivity.class);
                intent.putExtra("url", String.format("%s?uid=%s&token=%s", AppConstants.VIP_PRIVILEGE_URL, AccountManager.getInstance().getUid(), AccountManager
                        .getInstance().getToken()));
                getContext().startActivity(intent);
            }
        } else if (view.getId() == R.id.need_charge_compel_share_button) {
            Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            if (chapter != null && chapter.compelShare != null && chapter.compelShare.shareInfo != null) {
                ShareHelper.getInstance().shareLinkWithCallback((ReaderActivity)getContext(), chapter.compelShare.shareInfo.title, chapter.compelShare.shareInfo.content,
                        chapter.compelShare.shareInfo.linkUrl, chapter.compelShare.shareInfo.imageUrl, chapter.shareTaskId);
            }
        } else if (view.getId() == R.id.need_charge_logged_in_banner_image_view) {
            Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            if (chapter != null && chapter.firstPay != null) {
                SchemaRouter.openSchema(getContext(),chapter.firstPay.linkUrl);
                Map<String, String> parameters = new HashMap<>();
                parameters.put("type", "reader_view_click");
                MobclickAgent.onEvent(getContext(), "FIRST_PAY", parameters);
            }
        } else if (view.getId() == R.id.need_pay_continue_read) {
            // Reloads the trial page with buyRequested set. The purchase parameters go out only if
            // no disk copy exists; otherwise the cached chapter is applied.
            buyRequested = true;
            setOldPageContents(currentPageContents);
        } else if (view.getId() == R.id.tv_reward) {
            if (getContext() instanceof ReaderActivity) {
                ((ReaderActivity) getContext()).showRewardDialog();
            }
            MobclickAgent.onEvent(getContext(), "READ_VIEW_REWARD_CLICK");
        } else if (view.getId() == R.id.tv_talk_below||view.getId() == R.id.tv_talk_left||view.getId() == R.id.tv_talk_snap_gotoall) {
            MobclickAgent.onEvent(getContext(), "PARAGRAPH_TALK");
            Intent intent = new Intent(getContext(), ParagraphTalkListActivity.class);
            intent.putExtra("novel_id", novel.id);
            intent.putExtra("order_num", String.valueOf(currentPageContents.chapterOrder));
            Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
            intent.putExtra("charpter_name", chapter != null ? chapter.title : "");
            getContext().startActivity(intent);
            hostActivity.overridePendingTransition(0,0);
        }
    }

    /**
     * INVISIBLE keeps each holder's layout space; it stops the live panels from covering bitmaps
     * while a page is turning.
     */
    public void hideAllViewHolders() {
        if (coverHolder!=null){
            coverHolder.root.setVisibility(INVISIBLE);
        }
        if (compelShareHolder != null) {
            compelShareHolder.root.setVisibility(INVISIBLE);
        }
        if (notLoggedInHolder != null) {
            notLoggedInHolder.root.setVisibility(INVISIBLE);
        }
        if (loggedInHolder != null) {
            loggedInHolder.root.setVisibility(INVISIBLE);
        }
        if(backCoverHolder!=null){
            backCoverHolder.root.setVisibility(INVISIBLE);
        }
        if (rewardHolder!=null){
            rewardHolder.root.setVisibility(INVISIBLE);
        }
        if(reloadHolder!=null){
            reloadHolder.root.setVisibility(INVISIBLE);
        }
        if (needPayHolder != null) {
            needPayHolder.root.setVisibility(INVISIBLE);
        }
    }

    /**
     * After hiding every panel it shows the live one for the current page type, so its buttons can
     * be tapped. Nothing is shown during auto-paging; paywall panels wait until no animation runs;
     * a body page shows the reward panel only on its last page.
     */
    private void showActiveViewHolder() {
        if (currentPageContents != null) {
            hideAllViewHolders();
            if (((ReaderActivity)hostActivity).autoPageController.isRunning()) {
                return;
            } else {
                switch (currentPageContents.pageType) {
                    case -2:
                        getReloadViewGroup().setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        if (scroller.isFinished()) {
                            getCompelShareViewGroup().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        if (currentPageContents.isLastPage) {
                            getRewardViewGroup().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (scroller.isFinished()) {
                            getNeedChargeNotLoggedInViewGroup().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (scroller.isFinished()) {
                            getNeedChargeLoggedInViewGroup().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        if (scroller.isFinished()) {
                            getNeedPayViewGroup(currentPageContents).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 9:
                        getNovelBackCoverViewGroup().setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        getNovelCoverViewGroup().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created once; its buttons report to onClick.
     */
    private View getRewardViewGroup() {
        if (rewardHolder == null) {
            rewardHolder = new RewardViewHolder(getContext(),this);
            rewardHolder.rewardButton.setOnClickListener(this);
            rewardHolder.talkSnapButton.setOnClickListener(this);
            rewardHolder.talkLeftButton.setOnClickListener(this);
            rewardHolder.talkBelowButton.setOnClickListener(this);
            addView(rewardHolder.root);
        }
        return rewardHolder.root;
    }

    /**
     * The holder is created once, but its texts, colours and cover image are bound again on every
     * call so theme changes apply.
     */
    private View getNovelCoverViewGroup() {
        if (coverHolder == null) {
            coverHolder = new NovelCoverViewHolder(getContext(), this);
            addView(coverHolder.root);
        }
        ImageLoader.display(coverHolder.coverImage, novel.coverUrl, R.drawable.common_image_not_loaded_258_400);
        coverHolder.nameText.setTextColor(titleTextColor);
        coverHolder.nameText.setText(novel.name);
        coverHolder.authorText.setTextColor(secondaryTextColor);
        coverHolder.authorText.setText(novel.author);
        coverHolder.startTimeText.setTextColor(secondaryTextColor);
        coverHolder.wordsCountText.setTextColor(secondaryTextColor);
        coverHolder.chaptersCountText.setTextColor(titleTextColor);
        coverHolder.tagsText.setTextColor(secondaryTextColor);
        return coverHolder.root;
    }

    private View getReloadViewGroup() {
        if (reloadHolder == null) {
            reloadHolder = new ReloadViewHolder(getContext(),this);
            reloadHolder.reloadButton.setOnClickListener(this);
            addView(reloadHolder.root);
        }
        reloadHolder.messageText.setTextColor(bodyTextColor);
        reloadHolder.reloadButton.setTextColor(bodyTextColor);
        reloadHolder.reloadButton.setBackgroundResource(buttonBackgroundResId);
        return reloadHolder.root;
    }

    /**
     * Fields missing from the chapter's share info fall back to default texts; every text goes
     * through TextConverter.
     */
    private View getCompelShareViewGroup() {
        if (compelShareHolder == null) {
            compelShareHolder = new CompelShareViewHolder(getContext(),this);
            compelShareHolder.shareButton.setOnClickListener(this);
            addView(compelShareHolder.root);
        }
        Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
        if (chapter != null) {
            compelShareHolder.topDivider.setBackgroundColor(dividerColor);
            compelShareHolder.titleText.setTextColor(headerTextColor);
            if (chapter.compelShare != null && chapter.compelShare.tipTitle != null && chapter.compelShare.tipTitle.length() > 0) {
                compelShareHolder.titleText.setText(TextConverter.getInstance().convert(chapter.compelShare.tipTitle));
            } else {
                compelShareHolder.titleText.setText(TextConverter.getInstance().convert("请支持作者原创"));
            }
            compelShareHolder.bottomDivider.setBackgroundColor(dividerColor);
            if (chapter.compelShare != null && chapter.compelShare.tipContent != null && chapter.compelShare.tipContent.length() > 0) {
                compelShareHolder.tipText.setText(TextConverter.getInstance().convert(chapter.compelShare.tipContent));
            } else {
                compelShareHolder.tipText.setText(TextConverter.getInstance().convert("分享后可免费阅读更多章节"));
            }
            if (chapter.compelShare != null && chapter.compelShare.buttonText != null && chapter.compelShare.buttonText.length() > 0) {
                compelShareHolder.shareButton.setText(TextConverter.getInstance().convert(chapter.compelShare.buttonText));
            } else {
                compelShareHolder.shareButton.setText(TextConverter.getInstance().convert("点击分享"));
            }
        }
        return compelShareHolder.root;
    }

    /**
     * Binds price and support tip for the logged-out paywall; the price text is empty when the
     * chapter is missing.
     */
    private View getNeedChargeNotLoggedInViewGroup() {
        if (notLoggedInHolder == null) {
            notLoggedInHolder = new NeedChargeNotLoggedInViewHolder(getContext(),this);
            notLoggedInHolder.root.findViewById(R.id.need_charge_login_button).setOnClickListener(this);
            addView(notLoggedInHolder.root);
        }
        Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
        notLoggedInHolder.topDivider.setBackgroundColor(dividerColor);
        notLoggedInHolder.titleText.setTextColor(headerTextColor);
        notLoggedInHolder.bottomDivider.setBackgroundColor(dividerColor);
        notLoggedInHolder.priceText.setTextColor(chapterNameColor);
        notLoggedInHolder.priceText.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "本章价格：%s", chapter != null ? Integer.valueOf(chapter.price) : "")));
        notLoggedInHolder.tipText.setTextColor(secondaryTextColor);
        notLoggedInHolder.tipText.setText(TextConverter
                .getInstance()
                .convert(chapter != null && !TextUtils.isEmpty(chapter.supportTip) ? chapter.supportTip : "请支持伊人作者原创作品"));
        return notLoggedInHolder.root;
    }

    /**
     * Binds the logged-in paywall. Account details and the original price are hidden whenever a
     * first-pay banner or bottom recommendations are present; bottom recommendations win over the
     * banner.
     */
    private View getNeedChargeLoggedInViewGroup() {
        if (loggedInHolder == null) {
            loggedInHolder = new NeedChargeLoggedInViewHolder(getContext(),this);
            loggedInHolder.root.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            loggedInHolder.root.findViewById(R.id.need_charge_charge_button).setOnClickListener(this);
            loggedInHolder.firstPayBanner.setOnClickListener(this);
            addView(loggedInHolder.root);
        }
        Chapter chapter = novel.chapterCache.get(currentPageContents.chapterOrder);
        RecommendResult bottomRec = bottomRecommends.get(currentPageContents.chapterOrder);
        loggedInHolder.topDivider.setBackgroundColor(dividerColor);
        loggedInHolder.titleText.setTextColor(headerTextColor);
        loggedInHolder.bottomDivider.setBackgroundColor(dividerColor);
        loggedInHolder.accountText.setTextColor(chapterNameColor);
        if (chapter != null) {
            boolean showFirstPay=chapter.firstPay!=null&&!StringUtils.isEmpty(chapter.firstPay.linkUrl);
            boolean showBottomRec=bottomRec!=null&&bottomRec.recommends!=null&&bottomRec.recommends.size()>0;
            if (!showFirstPay&&!showBottomRec) {//显示个人信息
                loggedInHolder.accountText.setText(TextConverter.getInstance()
                        .convert(String.format("我的账号：%s", chapter.accountName != null ? chapter.accountName : "")));
                if (chapter.vipLevel == 0) {
                    loggedInHolder.vipText.setVisibility(View.GONE);
                } else {
                    loggedInHolder.vipText.setText(String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel));
                    loggedInHolder.vipText.setVisibility(View.VISIBLE);
                }
                loggedInHolder.accountLayout.setVisibility(View.VISIBLE);
            } else {//隐藏个人信息
                loggedInHolder.accountLayout.setVisibility(View.GONE);
            }
            loggedInHolder.balanceText.setTextColor(chapterNameColor);
            loggedInHolder.balanceText.setText(TextConverter.getInstance().convert(
                    String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.coins, chapter.vouchers)));

            if (!showFirstPay&&!showBottomRec) {//显示原价
                loggedInHolder.originalPriceText.setTextColor(chapterNameColor);
                loggedInHolder.originalPriceText.setText(TextConverter.getInstance().convert(
                        String.format(Locale.getDefault(), "本章原价：%d书豆", chapter.price)));
                loggedInHolder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                loggedInHolder.originalPriceText.setVisibility(View.GONE);
            }
            loggedInHolder.discountPriceText.setTextColor(chapterNameColor);
            loggedInHolder.vipTipText.setTextColor(tipTextColor);
            // When no discount applies, the VIP note replaces the discount label; the discount
            // price line is shown in both cases.
            if (chapter.canDiscount == 0) {
                loggedInHolder.discountPriceText.setText(TextConverter
                        .getInstance()
                        .convert(String.format(Locale.getDefault(), "折扣价格：%d书豆",
                                chapter.discountPrice)));
                loggedInHolder.vipTipText.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(),
                        "VIP%d不能享受订阅折扣", chapter.vipLevel)));
                loggedInHolder.vipTipText.setVisibility(View.VISIBLE);
                loggedInHolder.discountText.setVisibility(View.GONE);
            } else {
                loggedInHolder.discountPriceText.setText(TextConverter
                        .getInstance()
                        .convert(String.format(Locale.getDefault(), "折扣价格：%d书豆",
                                chapter.discountPrice)));
                loggedInHolder.discountText.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "%.1f折",
                        chapter.discount)));
                loggedInHolder.discountText.setVisibility(View.VISIBLE);
                loggedInHolder.vipTipText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(chapter.supportTip)) {
                loggedInHolder.supportTipText.setTextColor(secondaryTextColor);
                loggedInHolder.supportTipText.setText(TextConverter.getInstance().convert(
                        TextUtils.isEmpty(chapter.supportTip) ? "请支持伊人作者原创作品"
                                : chapter.supportTip));
                loggedInHolder.supportTipText.setVisibility(View.VISIBLE);
            } else {
                loggedInHolder.supportTipText.setVisibility(View.GONE);
            }
            // The banner shows only with no bottom recommendations. The show event is sent every
            // time this binding runs with the banner visible, which includes each repaint.
            if ((showFirstPay) && !showBottomRec) {//显示首充活动
                loggedInHolder.firstPayBanner.setVisibility(View.VISIBLE);
                ImageLoader.display(loggedInHolder.firstPayBanner, chapter.firstPay.imageUrl);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("type", "reader_view_show");
                MobclickAgent.onEvent(getContext(), "FIRST_PAY", parameters);
            } else {/*隐藏首充活动*/
                loggedInHolder.firstPayBanner.setVisibility(View.GONE);
            }

            // Up to four recommended books are filled, one for each item present.
            if (showBottomRec) {//显示底部推荐书
                loggedInHolder.bottomRecommendView.setVisibility(View.VISIBLE);
                loggedInHolder.bottomRecommendView.setColor(secondaryTextColor,secondaryTextColor);
                NovelRecItem recItem = bottomRec.recommends.get(0);
                if (recItem.items.size() > 0) {
                    NovelRecItem.NovelRecChildItem recChildItem = recItem.items.get(0);
                    loggedInHolder.bottomRecommendView.setItem1(recChildItem.cover, recChildItem.schema, recChildItem.name, recChildItem.tagName);
                }
                if (recItem.items.size() > 1) {
                    NovelRecItem.NovelRecChildItem recChildItem = recItem.items.get(1);
                    loggedInHolder.bottomRecommendView.setItem2(recChildItem.cover, recChildItem.schema, recChildItem.name, recChildItem.tagName);
                }
                if (recItem.items.size() > 2) {
                    NovelRecItem.NovelRecChildItem recChildItem = recItem.items.get(2);
                    loggedInHolder.bottomRecommendView.setItem3(recChildItem.cover, recChildItem.schema, recChildItem.name, recChildItem.tagName);
                }
                if (recItem.items.size() > 3) {
                    NovelRecItem.NovelRecChildItem recChildItem = recItem.items.get(3);
                    loggedInHolder.bottomRecommendView.setItem4(recChildItem.cover, recChildItem.schema, recChildItem.name, recChildItem.tagName);
                }
            } else {/*隐藏底部推荐书*/
                loggedInHolder.bottomRecommendView.setVisibility(View.GONE);
            }
        }
        return loggedInHolder.root;
    }

    /**
     * Binds the trial panel. Its listeners are attached once; texts and colours are bound again on
     * every call for the given page.
     */
    private View getNeedPayViewGroup(PageContents pageContents) {
        if (needPayHolder == null) {
            needPayHolder = new NeedPayViewHolder(getContext(),this);
            needPayHolder.root.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            needPayHolder.root.findViewById(R.id.need_pay_continue_read).setOnClickListener(this);
            needPayHolder.autoBuyCheckBox.setChecked(true);
            needPayHolder.autoBuyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes made by code during a touch are ignored; a change by the user is
                    // stored and the current page repainted to show it.
                    if (!isTouching) {
                        autoBuyChecked = isChecked;
                        drawPage(oldPageCanvas, currentPageContents);
                        invalidate();
                    }
                }
            });
            needPayHolder.downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download dialog opens only when no download is running; otherwise a
                    // short notice appears.
                    if (NovelDownloadState.Companion.getInstance().isDownloading()) {
                        ToastUtils.show(TextConverter.getInstance().convert("下载中..."));
                    } else {
                        Intent intent = new Intent(getContext(), NovelDownLoadDialogActivity.class);
                        intent.putExtra("novel_id", novel.id);
                        intent.putExtra("order_num", String.valueOf(currentPageContents.chapterOrder));
                        intent.putExtra("current_chapter_name", currentPageContents.chapterName);
                        intent.putExtra("novel_name", novel.name);
                        getContext().startActivity(intent);
                        hostActivity.overridePendingTransition(0,0);
                    }
                }
            });
            addView(needPayHolder.root);
        }
        Chapter chapter = novel.chapterCache.get(pageContents.chapterOrder);
        needPayHolder.topDivider.setBackgroundColor(dividerColor);
        needPayHolder.titleText.setTextColor(headerTextColor);
        needPayHolder.bottomDivider.setBackgroundColor(dividerColor);
        needPayHolder.noticeText.setTextColor(tipTextColor);
        needPayHolder.tipText.setTextColor(tipTextColor);
        needPayHolder.autoBuyCheckBox.setTextColor(tipTextColor);
        needPayHolder.balanceText.setTextColor(chapterNameColor);
        if (chapter != null) {
            needPayHolder.balanceText.setText(TextConverter.getInstance().convert(
                    String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.coins, chapter.vouchers)));
            needPayHolder.priceText.setTextColor(chapterNameColor);
            // Free today: the button reads as free reading and the remaining time is shown as
            // days, hours and minutes, each padded to two digits. For example, 93,784 seconds
            // gives 1 day, 2 hours and 3 minutes, shown as 01, 02 and 03.
            if (chapter.freeToday == 1) {//今日免费，显示倒计时
                ((Button) needPayHolder.root.findViewById(R.id.need_pay_continue_read)).setText(TextConverter.getInstance().convert(
                        "今日免费阅读"));
                needPayHolder.discountText.setVisibility(View.GONE);
                needPayHolder.tipText.setVisibility(View.VISIBLE);
                needPayHolder.priceText.setText(Html.fromHtml(String.format("%s：<html><font color='#ef3a3a'>%s</font></html>",
                        TextConverter.getInstance().convert("折扣价格"),TextConverter.getInstance().convert("免费"))));
                long diff=chapter.freeRemainSeconds;
                long days=diff/(60*60*24);
                long hours=(diff-days*(60*60*24))/(60*60);
                long minutes=(diff-days*(60*60*24)-(hours*60*60))/(60);
                needPayHolder.tipText.setText(
                                TextConverter.getInstance().convert("剩余"
                                + ( days >= 10 ? String.valueOf(days) : ("0" + days) ) + "天 "
                                + ( hours >= 10 ? String.valueOf(hours) : ("0" + hours) ) + "小时"
                                + ( minutes >= 10 ? String.valueOf(minutes) : ("0" + minutes) )+ "分"
                        ));
            } else {
                ((Button) needPayHolder.root.findViewById(R.id.need_pay_continue_read)).setText(TextConverter.getInstance().convert(
                        "继续阅读"));
                // With no discount the full chapter price is shown under the discount-price
                // caption along with the VIP note.
                if (chapter.canDiscount == 0) {
                    needPayHolder.priceText.setText(TextConverter
                            .getInstance()
                            .convert(String.format(Locale.getDefault(), "折扣价格：%d书豆",
                            chapter.price)));
                    needPayHolder.tipText.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(),
                            "VIP%d不能享受订阅折扣", chapter.vipLevel)));
                    needPayHolder.discountText.setVisibility(View.GONE);
                    needPayHolder.tipText.setVisibility(View.VISIBLE);
                } else {
                    needPayHolder.priceText.setText(TextConverter
                            .getInstance()
                            .convert(String.format(Locale.getDefault(), "折扣价格：%d书豆",
                                    chapter.discountPrice)));
                    needPayHolder.discountText.setText(TextConverter.getInstance().convert(String.format(Locale.getDefault(), "%.1f折",
                            chapter.discount)));
                    needPayHolder.discountText.setVisibility(View.VISIBLE);
                    needPayHolder.tipText.setVisibility(View.GONE);
                }
            }
        }
        return needPayHolder.root;
    }

    /**
     * Binds the back cover. With comment permission "1" only an entry button is shown; otherwise
     * up to two hot comments or an empty state. Below that the novel's first recommendation is
     * shown as a single book or a grid.
     */
    private View getNovelBackCoverViewGroup() {
        if (backCoverHolder == null) {
            backCoverHolder = new NovelBackCoverViewHolder(getContext(),this);
            addView(backCoverHolder.root);
        }
        backCoverHolder.extraView.setVisibility(View.GONE);
        backCoverHolder.recommendTitleText.setTextColor(secondaryTextColor);
        if (novel.commentPermission.equals("1")) {//permission
            backCoverHolder.commentEntryLayout.setVisibility(View.VISIBLE);
            backCoverHolder.commentsLayout.setVisibility(View.GONE);
            backCoverHolder.novelNameText.setTextColor(titleTextColor);
            backCoverHolder.novelNameText.setText(String.format("《%s》", novel.name));
            backCoverHolder.commentTitleText.setTextColor(titleTextColor);
            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                // The entry button opens the comment list when hot comments exist, and otherwise
                // writing a comment, which first asks the user to accept the community rules if
                // they have not yet.
                backCoverHolder.commentEntryButton.setText(TextConverter.getInstance().convert("去看热门书评 >"));
            } else {
                backCoverHolder.commentEntryButton.setText(TextConverter.getInstance().convert("第一个发表书评 >"));
            }
            backCoverHolder.commentEntryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (novel.hotComments != null && novel.hotComments.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.id);
                        intent.putExtra("COVER_Url", novel.coverUrl);
                        intent.putExtra("NOVEL_NAME", novel.name);
                        intent.putExtra("AUTHOR", novel.author);
                        intent.putExtra("NOVEL_RATING", novel.rating);
                        getContext().startActivity(intent);
                    } else {
                        if (LoginChecker.hasAgreedNorm()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.id);
                            intent.putExtra("COVER_Url", novel.coverUrl);
                            intent.putExtra("NOVEL_NAME", novel.name);
                            intent.putExtra("AUTHOR", novel.author);
                            getContext().startActivity(intent);
                        } else {
                            LoginChecker.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.id);
                                    intent.putExtra("COVER_Url", novel.coverUrl);
                                    intent.putExtra("NOVEL_NAME", novel.name);
                                    intent.putExtra("AUTHOR", novel.author);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        } else {//permission
            backCoverHolder.commentEntryLayout.setVisibility(View.GONE);
            backCoverHolder.commentsLayout.setVisibility(View.VISIBLE);
            backCoverHolder.commentsNovelNameText.setTextColor(titleTextColor);
            backCoverHolder.commentsNovelNameText.setText(String.format("《%s》", novel.name));
            backCoverHolder.commentsTitleText.setTextColor(titleTextColor);
            if (novel.hotComments != null && novel.hotComments.size() > 0) {
                backCoverHolder.hotCommentsLayout.setVisibility(View.VISIBLE);
                backCoverHolder.hotCommentsLabel.setVisibility(View.VISIBLE);
                backCoverHolder.emptyCommentsView.setVisibility(View.GONE);
                backCoverHolder.firstCommentButton.setVisibility(View.GONE);
                // The layout's background is cast to GradientDrawable to give it a 0.5 dp border
                // in the separator colour.
                GradientDrawable bgShape = (GradientDrawable) backCoverHolder.hotCommentsLayout.getBackground();
                bgShape.setStroke(DensityUtils.dp2px(getContext(), 0.5f), colorSetting.separatorColor);
                ImageLoader.display(backCoverHolder.firstAvatarImage, novel.hotComments.get(0).avatarUrl);
                backCoverHolder.firstCommentText.setText(novel.hotComments.get(0).content);
                backCoverHolder.firstCommentText.setTextColor(titleTextColor);
                if (novel.hotComments.size() >= 2) {
                    backCoverHolder.secondCommentLayout.setVisibility(View.VISIBLE);
                    ImageLoader.display(backCoverHolder.secondAvatarImage, novel.hotComments.get(1).avatarUrl);
                    backCoverHolder.secondCommentText.setText(novel.hotComments.get(1).content);
                    backCoverHolder.secondCommentText.setTextColor(titleTextColor);
                } else {
                    backCoverHolder.secondCommentLayout.setVisibility(View.GONE);
                }
                backCoverHolder.moreCommentsButton.setText(TextConverter.getInstance().convert(
                        String.format("查看更多书评(%s) >", novel.commentCount)));
                backCoverHolder.moreCommentsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", novel.id);
                        intent.putExtra("COVER_Url", novel.coverUrl);
                        intent.putExtra("NOVEL_NAME", novel.name);
                        intent.putExtra("AUTHOR", novel.author);
                        intent.putExtra("NOVEL_RATING", novel.rating);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                backCoverHolder.hotCommentsLayout.setVisibility(View.GONE);
                backCoverHolder.emptyCommentsView.setVisibility(View.VISIBLE);
                backCoverHolder.firstCommentButton.setVisibility(View.VISIBLE);
                backCoverHolder.firstCommentButton.setText(TextConverter.getInstance().convert("第一个发表书评 >"));

                backCoverHolder.emptyCommentsView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginChecker.hasAgreedNorm()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.id);
                            intent.putExtra("COVER_Url", novel.coverUrl);
                            intent.putExtra("NOVEL_NAME", novel.name);
                            intent.putExtra("AUTHOR", novel.author);
                            getContext().startActivity(intent);
                        } else {
                            LoginChecker.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.id);
                                    intent.putExtra("COVER_Url", novel.coverUrl);
                                    intent.putExtra("NOVEL_NAME", novel.name);
                                    intent.putExtra("AUTHOR", novel.author);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });

                backCoverHolder.firstCommentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginChecker.hasAgreedNorm()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", novel.id);
                            intent.putExtra("COVER_Url", novel.coverUrl);
                            intent.putExtra("NOVEL_NAME", novel.name);
                            intent.putExtra("AUTHOR", novel.author);
                            getContext().startActivity(intent);
                        } else {
                            LoginChecker.showNormDialog(getContext(), new CommunityNormDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", novel.id);
                                    intent.putExtra("COVER_Url", novel.coverUrl);
                                    intent.putExtra("NOVEL_NAME", novel.name);
                                    intent.putExtra("AUTHOR", novel.author);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        }
        if (novel.recItems != null && novel.recItems.size() != 0) {
            backCoverHolder.recommendTitleText.setVisibility(View.VISIBLE);
            NovelRecItem rec = novel.recItems.get(0);
            backCoverHolder.recommendTitleText.setText(rec.title);
            // Template 1 shows one book with cover, name, intro, author and category; template 2
            // shows a grid.
            if (rec.templateType == 1) {//一本书
                backCoverHolder.singleBookLayout.setVisibility(View.VISIBLE);
                backCoverHolder.multiBookView.setVisibility(View.GONE);
                backCoverHolder.recommendLabel.setVisibility(View.GONE);
                backCoverHolder.bookBackgroundView.setBackgroundResource(R.drawable.read_bg_book);
                if (rec.items == null || rec.items.size() == 0) {
                } else {
                    final NovelRecItem.NovelRecChildItem child = rec.items.get(0);
                    ImageLoader.display(backCoverHolder.bookCoverImage, child.cover, R.drawable.common_image_not_loaded_70_90);
                    backCoverHolder.bookNameText.setText(child.name);
                    backCoverHolder.bookNameText.setMaxLines(1);
                    backCoverHolder.bookNameText.setTextColor(titleTextColor);
                    backCoverHolder.bookIntroText.setText(child.introduction);
                    backCoverHolder.bookIntroText.setTextColor(secondaryTextColor);
                    backCoverHolder.bookDivider.setTextColor(dividerColor);
                    backCoverHolder.bookAuthorText.setText(child.authorName);
                    backCoverHolder.bookAuthorText.setTextColor(secondaryTextColor);
                    backCoverHolder.bookCategoryText.setText(child.category);
                    backCoverHolder.bookCategoryText.setTextColor(secondaryTextColor);
                    backCoverHolder.singleBookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemaRouter.openSchema(getContext(),child.schema);
                        }
                    });
                }
            }else if (rec.templateType == 2) {//多本书
                backCoverHolder.singleBookLayout.setVisibility(View.GONE);
                backCoverHolder.multiBookView.setVisibility(View.VISIBLE);
                if (rec.items == null || rec.items.size() == 0) {
                } else {
                    backCoverHolder.multiBookView.setColor(secondaryTextColor,secondaryTextColor);
                   // Falls through on purpose: 4 items fill slots 4, 3, 2 and 1, and 2 items fill
                   // slots 2 and 1. More than four items hit default and fill nothing.
                   switch (rec.items.size()) {
                        case 4:
                            NovelRecItem.NovelRecChildItem child4 = rec.items.get(3);
                            backCoverHolder.multiBookView.setItem4(child4.cover, child4.schema, child4.name, child4.tagName);
                        case 3:
                            NovelRecItem.NovelRecChildItem child3 = rec.items.get(2);
                            backCoverHolder.multiBookView.setItem3(child3.cover, child3.schema, child3.name, child3.tagName);
                        case 2:
                            NovelRecItem.NovelRecChildItem child2 = rec.items.get(1);
                            backCoverHolder.multiBookView.setItem2(child2.cover, child2.schema, child2.name, child2.tagName);
                        case 1:
                            NovelRecItem.NovelRecChildItem child1 = rec.items.get(0);
                            backCoverHolder.multiBookView.setItem1(child1.cover, child1.schema, child1.name, child1.tagName);
                            break;
                        default:
                            break;
                    }
                }
            }
        }else{
            // Without recommendations the section is hidden but keeps its space.
            backCoverHolder.recommendTitleText.setVisibility(View.INVISIBLE);
            backCoverHolder.singleBookLayout.setVisibility(View.INVISIBLE);
            backCoverHolder.multiBookView.setVisibility(View.INVISIBLE);
        }
        return backCoverHolder.root;
    }

    /**
     * Resets auto-buy to checked and reloads a trial page; other page types are left as they are.
     */
    public void reloadNeedPayPage() {
        if (currentPageContents.pageType == 7) {
            needPayHolder.autoBuyCheckBox.setChecked(true);
            setOldPageContents(currentPageContents);
        }
    }

    @Override
    public void onSpeakingStarted() {

    }

    @Override
    public void onSpeakingPaused() {

    }

    @Override
    public void onSpeakingProgress(SpeakingProgress speakingProgress) {
        if (speakingProgress != null) {
            if (speakingProgress.pageType == 9){
                onBookEnd();
            }else if (speakingProgress.pageType != 0) {
                // 非正文内容，无法高亮显示
                showChapterPage(speakingProgress.chapterOrder, 0);
                this.speakingProgress = null;
                postInvalidate();
            } else {
                this.speakingProgress = speakingProgress;
                if (speakingProgress.isTitle) {//正在播报章节名
                    showChapterPage(speakingProgress.chapterOrder, 0);
                    postInvalidate();
                } else {
                    int speakingPage = findPageIndexForSentence(speakingProgress.chapterOrder, speakingProgress.paragraphIndex, speakingProgress.sentenceIndex);
                    if (speakingPage>=0) {
                        // showChapterPage runs on every progress step that finds a page, so the
                        // view follows the narration and repaints the highlight.
                        showChapterPage(speakingProgress.chapterOrder, speakingPage);
                        postInvalidate();
                    }
                }
            }
        }
    }

    @Override
    public void onSpeakingChapterChanged(Novel novel, int chapterIndex) {

    }

    @Override
    public void onSpeakingResumed() {

    }

    @Override
    public void onSpeakingStopped() {
        ((ReaderActivity)getContext()).onSpeechStopped();
        if (currentPageContents.pageType == 0 && speakingProgress != null) {
            int order=speakingProgress.chapterOrder;
            int speakingPage=findPageIndexForSentence(speakingProgress.chapterOrder, speakingProgress.paragraphIndex,  speakingProgress.sentenceIndex);
            speakingProgress = null;
            if (speakingPage>=0){
                showChapterPage(order, speakingPage);
                postInvalidate();
            }
        }
        speakingProgress = null;
    }

    /**
     * @return page index containing the sentence, or -1
     */
    public int findPageIndexForSentence(int chapterOrder, int paraIndex, int sentenceIndex){
        try {
            Chapter chapter = novel.chapterCache.get(chapterOrder);
            if (chapter == null || chapter.pages == null||chapter.pages.size() == 0) {
                createPageContents(chapterOrder, 0, 0f);
            }
            //此处要做一次边界的矫正;
            if (paraIndex<chapter.sentences.size()&&sentenceIndex<chapter.sentences.get(paraIndex).size()){
                SentenceRange sentenceStartEnd = chapter.sentences.get(paraIndex).get(sentenceIndex);
                // Walks the page starts and returns the page before the first start that lies past
                // the sentence's start. For example, with starts (0,0), (3,40), (7,12), a sentence
                // in paragraph 3 starting at column 25 is on page 0. Only the sentence start is
                // compared, so a sentence crossing a page break maps to the page where it begins.
                for (int pageIndex = 0; pageIndex < chapter.pages.size(); pageIndex++) {
                    PageStart page = chapter.pages.get(pageIndex);
                    if (page.paragraphIndex>paraIndex){//段落已经超过待查找段落
                        return pageIndex-1;
                    }else if ((page.paragraphIndex==paraIndex)){//段落相同，进行字处比较
                        if (page.columnIndex>sentenceStartEnd.start){//超过待查找句子
                            return pageIndex-1;
                        }else if(pageIndex == chapter.pages.size()-1){
                            return pageIndex;
                        }
                    }else if((page.paragraphIndex<paraIndex)){
                        //寻找下一页
                        if (pageIndex == chapter.pages.size()-1){
                            return pageIndex;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            // 数据异常时返回 -1
        }
        return -1;
    }

    /**
     * Bitmap of the current page; null after a failed allocation in onSizeChanged.
     */
    public Bitmap getOldPageBitmap() {
        return oldPageBitmap;
    }

    /**
     * Prepares the next page into newPageBitmap and returns that bitmap; getNextPageContents may
     * lay out the next chapter and post page events. With no next page the bitmap holds only the
     * background.
     */
    public Bitmap getNextPageBitmap() {
        PageContents nextPageContent = getNextPageContents();
        setNewPageContents(nextPageContent);
        return newPageBitmap;
    }

    /**
     * Makes the prepared page current through showChapterPage. Auto-paging goes on only after a
     * body page; any other page, or having no page at the end, stops it, and the end case also
     * runs onBookEnd.
     */
    public void applyNewPage() {
        if (newPageContents != null) {
            showChapterPage(newPageContents.chapterOrder, newPageContents.pageIndex);
            if (newPageContents.pageType == 0) {
                ((ReaderActivity)hostActivity).autoPageController.continuePaging();
            } else {
                ((ReaderActivity)hostActivity).autoPageController.stop();
            }
        } else {//播放到末页
            ((ReaderActivity)hostActivity).autoPageController.stop();
            onBookEnd();
        }
    }


}
