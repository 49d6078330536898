/*
 * Shows one comic chapter at a time, always loaded from CHAPTER_PATH through load(). Every path
 * calls it: the start intent, previous and next, the catalog, the reload page and the pay page's
 * continue button. showChapter replaces the content with the images or with a page from payView,
 * and a failed request shows the reload page. The catalog loads once alongside the first chapter,
 * and whichever answers last selects the chapter in it. EventBus events from the pay pages and
 * from AccountManager reach the onEventMainThread methods, which reload the chapter.
 */
package com.prirenix.app000005.comic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.comic.event.AutoPayToggleEvent;
import com.prirenix.app000005.comic.event.ReloadEvent;
import com.prirenix.app000005.comic.holder.ComicCompelShareViewHolder;
import com.prirenix.app000005.comic.holder.ComicNeedPayViewHolder;
import com.prirenix.app000005.comic.holder.ComicNotEnoughMoneyViewHolder;
import com.prirenix.app000005.comic.holder.ComicNotLoginViewHolder;
import com.prirenix.app000005.comic.holder.ComicReloadViewHolder;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.novelcatalog.ComicCatalogFragment;
import com.prirenix.app000005.reader.ColorSetting;
import com.prirenix.app000005.reader.setting.ChapterTitleEvent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * The comic reader: loads a chapter (by id or by order number) from the server and shows its
 * images in order, or, while the chapter is not readable, the page its pay state calls for (log
 * in, buy, charge, share to read); a failed load shows the reload page. Previous and next go by the
 * chapter's order numbers; the catalog opens over the pages.
 */
public class ComicReaderActivity extends BaseActivity implements ComicCatalogFragment.OnChapterSelectedListener {
    public static final String EXTRA_NOVEL_ID = "NOVEL_ID";
    public static final String EXTRA_CHAPTER_ID = "CHAPTER_ID";
    public static final String EXTRA_CHAPTER_ORDER = "CHAPTER_ORDER";
    static final String CHAPTER_PATH = "/comic/chapter";

    /**
     * From the start intent; sent with every chapter request and with the catalog request.
     */
    private String novelId;
    /** What the last load asked for: a chapter id when above 0, else an order number. */
    private int requestedId;
    private int requestedOrder;
    /**
     * The chapter shown last, null until the first load succeeds; previous, next and the pay
     * events do nothing while it is null.
     */
    private ComicChapter chapter;
    /** Whether this reader is in front: only that one acts on the taps its pages post. */
    private boolean inFront;

    /**
     * Colors and button background handed to every pay and reload page holder.
     */
    private ColorSetting colorSetting;
    private TextView titleTextView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private View catalogLayout;
    private ComicCatalogFragment catalogFragment;

    /**
     * Each holder is made on first need and reused for later chapters.
     */
    private ComicNotLoginViewHolder notLoginHolder;
    private ComicNeedPayViewHolder needPayHolder;
    private ComicNotEnoughMoneyViewHolder notEnoughMoneyHolder;
    private ComicCompelShareViewHolder compelShareHolder;
    private ComicReloadViewHolder reloadHolder;

    /**
     * Opens a chapter by its id, while createIntent opens one by order number; whichever extra is
     * missing reads as 0 in onCreate.
     */
    public static Intent newIntent(Context context, String novelId, int chapterId) {
        return new Intent(context, ComicReaderActivity.class)
                .putExtra(EXTRA_NOVEL_ID, novelId).putExtra(EXTRA_CHAPTER_ID, chapterId);
    }

    public static Intent createIntent(Context context, String novelId, int chapterOrder) {
        return new Intent(context, ComicReaderActivity.class)
                .putExtra(EXTRA_NOVEL_ID, novelId).putExtra(EXTRA_CHAPTER_ORDER, chapterOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_reader_activity);
        novelId = getIntent().getStringExtra(EXTRA_NOVEL_ID);
        colorSetting = createColorSetting();
        titleTextView = findViewById(R.id.comic_reader_title_text_view);
        scrollView = findViewById(R.id.comic_reader_scroll_view);
        contentLayout = findViewById(R.id.comic_reader_content_layout);
        catalogLayout = findViewById(R.id.comic_reader_catalog_layout);

        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.comic_reader_back_button:
                        finish();
                        break;
                    case R.id.comic_reader_previous_button:
                        if (chapter != null) {
                            goToOrder(chapter.beforeOrderNum, R.string.comic_reader_first);
                        }
                        break;
                    case R.id.comic_reader_next_button:
                        if (chapter != null) {
                            goToOrder(chapter.nextOrderNum, R.string.comic_reader_last);
                        }
                        break;
                    case R.id.comic_reader_catalog_button:
                        catalogLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.comic_reader_catalog_layout:
                        catalogLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
        // The catalog layout is a click target too, so a tap on the layout itself hides the
        // catalog again.
        for (int id : new int[]{R.id.comic_reader_back_button, R.id.comic_reader_previous_button,
                R.id.comic_reader_next_button, R.id.comic_reader_catalog_button, R.id.comic_reader_catalog_layout}) {
            findViewById(id).setOnClickListener(clicks);
        }

        // commitNow adds the catalog fragment at once, before loadCatalog and load below can call
        // setNovel or selectChapter on it.
        catalogFragment = ComicCatalogFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comic_reader_catalog_container, catalogFragment).commitNow();
        // Stays registered until onDestroy, so readers further back in the stack also get the
        // events; inFront decides which of them acts.
        EventBus.getDefault().register(this);

        loadCatalog();
        // With only EXTRA_CHAPTER_ORDER given, the id reads 0 and load asks by order; with an id
        // above 0, the order is not sent.
        load(getIntent().getIntExtra(EXTRA_CHAPTER_ID, 0), getIntent().getIntExtra(EXTRA_CHAPTER_ORDER, 0), false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        inFront = true;
    }

    @Override
    public void onPause() {
        inFront = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open catalog closes first; only a second back press leaves the reader.
        if (catalogLayout.getVisibility() == View.VISIBLE) {
            catalogLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private ColorSetting createColorSetting() {
        ColorSetting setting = new ColorSetting();
        setting.separatorColor = ContextCompat.getColor(this, R.color.comic_reader_separator);
        setting.separatorTextColor = ContextCompat.getColor(this, R.color.comic_reader_secondary_text);
        setting.textColor = ContextCompat.getColor(this, R.color.comic_reader_text);
        setting.secondaryTextColor = ContextCompat.getColor(this, R.color.comic_reader_secondary_text);
        setting.labelTextColor = ContextCompat.getColor(this, R.color.comic_reader_label);
        setting.priceTextColor = ContextCompat.getColor(this, R.color.comic_reader_price);
        setting.publisherTextColor = ContextCompat.getColor(this, R.color.comic_reader_publisher);
        setting.buttonBackgroundRes = R.drawable.comic_reader_button_bg;
        return setting;
    }

    /**
     * On the first chapter, for example, beforeOrderNum is 0, so the comic_reader_first message
     * shows and nothing loads.
     */
    private void goToOrder(int order, int noneMessage) {
        // The server gives 0 when there is no such chapter.
        if (order <= 0) {
            ToastUtils.show(noneMessage);
            return;
        }
        load(0, order, false, false);
    }

    private void loadCatalog() {
        BookshelfUtils.requestCatalog(this, novelId, new ResponseCallback<Novel>() {
            @Override
            public void onSuccess(Novel data) {
                // When the chapter answered first, it is selected here; otherwise showChapter
                // selects it once it arrives.
                catalogFragment.setNovel(data);
                if (chapter != null) {
                    catalogFragment.selectChapter(chapter.orderNum);
                }
            }
        });
    }

    /**
     * Loads a chapter by id (above 0) or order. buy asks the server to buy it; autoPay then tells
     * it whether later chapters are bought without asking (consumption_remind 0) or not (1).
     */
    private void load(int chapterId, int chapterOrder, boolean buy, boolean autoPay) {
        // Stored before the request is sent, so ReloadEvent repeats exactly what was asked, even
        // when the request failed and chapter still holds an older one.
        requestedId = chapterId;
        requestedOrder = chapterOrder;
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        if (chapterId > 0) {
            params.put("chapter_id", Integer.toString(chapterId));
        } else {
            params.put("order_num", Integer.toString(chapterOrder));
        }
        if (buy) {
            params.put("buy", "1");
            params.put("consumption_remind", autoPay ? "0" : "1");
        }
        // The loading view shown here is hidden in onFinish once the request has ended, whatever
        // its result.
        showLoading();
        new ConnInfoApi(CHAPTER_PATH).get(params, new ResponseCallback<ComicChapter>() {
            @Override
            public void onSuccess(ComicChapter data) {
                showChapter(data);
            }

            @Override
            protected void onError(ErrorResult error) {
                // onError keeps the base handling and then swaps the content for the reload page;
                // onFailure only shows the reload page.
                super.onError(error);
                showReload();
            }

            @Override
            protected void onFailure(FailureResult failure) {
                showReload();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void showChapter(ComicChapter data) {
        chapter = data;
        titleTextView.setText(data.title);
        // Holders' views are reused, and Android refuses to add a view that still has a parent, so
        // the old content must be removed before anything is added.
        contentLayout.removeAllViews();
        // A share-to-read chapter goes to payView even when showPay is not 1.
        if (data.showPay == 1 || data.compelShare != null) {
            contentLayout.addView(payView(data));
        } else {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (ComicChapter.ComicImage image : data.images) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image keeps its aspect ratio at full screen width: an 800 by 1200 image on
                // a 1080-pixel screen gets 1080 * 1200 / 800 = 1620 pixels, and a width of 0 gives
                // a square.
                int height = image.width > 0 ? width * image.height / image.width : width;
                contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                ImageLoader.loadImage(view, image.image, R.drawable.comic_reader_image_placeholder);
            }
        }
        // A new chapter starts at the top rather than at the old scroll position.
        scrollView.scrollTo(0, 0);
        catalogFragment.selectChapter(data.orderNum);
        // Posted for every chapter shown, pay pages included.
        EventBus.getDefault().post(new ChapterTitleEvent(data.orderNum, data.title));
    }

    /** The page for a chapter that cannot be read yet: share, log in, buy or charge. */
    private View payView(ComicChapter data) {
        // Checked in this order: share to read first, then login, then whether the balance covers
        // the price.
        if (data.compelShare != null) {
            if (compelShareHolder == null) {
                compelShareHolder = new ComicCompelShareViewHolder(this, contentLayout, colorSetting);
                compelShareHolder.getCompelShareButton().setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        // Shares the chapter's share content; its report reaches the chapter's share task.
                        Chapter.ShareContent share = chapter == null || chapter.compelShare == null ? null : chapter.compelShare.share;
                        if (share != null) {
                            ShareHelper.getInstance().shareLinkWithCallback(ComicReaderActivity.this, share.title, share.content,
                                    share.linkUrl, share.imageUrl, chapter.shareTaskId);
                        }
                    }
                });
            }
            compelShareHolder.setData(data);
            return compelShareHolder.getViewGroup();
        }
        if (data.hasLogin == 0) {
            if (notLoginHolder == null) {
                notLoginHolder = new ComicNotLoginViewHolder(this, contentLayout, colorSetting);
            }
            notLoginHolder.setData(data);
            return notLoginHolder.getViewGroup();
        }
        // paragraphEgold applies when hasDiscount is not 0. Coins and coupons count together, so
        // egold 30 plus coupon 20 covers a price of 50 and shows the buy page, while a price of 60
        // shows the charge page.
        int price = data.hasDiscount == 0 ? data.paragraphCost : data.paragraphEgold;
        if (data.egold + data.coupon >= price) {
            if (needPayHolder == null) {
                needPayHolder = new ComicNeedPayViewHolder(this, contentLayout, colorSetting);
            }
            needPayHolder.setData(data);
            return needPayHolder.getViewGroup();
        }
        if (notEnoughMoneyHolder == null) {
            notEnoughMoneyHolder = new ComicNotEnoughMoneyViewHolder(this, contentLayout, colorSetting);
        }
        notEnoughMoneyHolder.setData(data);
        return notEnoughMoneyHolder.getViewGroup();
    }

    private void showReload() {
        // Made once and reused; it replaces whatever content was shown, while chapter keeps the
        // last chapter that loaded.
        if (reloadHolder == null) {
            reloadHolder = new ComicReloadViewHolder(this, contentLayout, colorSetting);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(reloadHolder.getViewGroup());
    }

    @Override
    public void onChapterSelected(Chapter selected) {
        catalogLayout.setVisibility(View.GONE);
        // The catalog closes and the picked chapter loads by its order number.
        load(0, selected.orderNum, false, false);
    }

    public void onEventMainThread(ReloadEvent event) {
        // Every registered reader gets the event; only the one in front reloads, asking again for
        // requestedId and requestedOrder.
        if (!inFront) {
            return;
        }
        load(requestedId, requestedOrder, false, false);
    }

    /** The pay page's continue button: buy the chapter on show. */
    public void onEventMainThread(AutoPayToggleEvent event) {
        if (inFront && chapter != null) {
            // Buys by the shown chapter's order number, with the auto-pay choice the event
            // carries.
            load(0, chapter.orderNum, true, event.autoPay);
        }
    }

    /** A login, or the account refreshed after the charge page: a pay page may have gone. */
    public void onEventMainThread(AccountObtainEvent event) {
        // This event is not gated by inFront, so every open reader showing a pay or share page
        // reloads its chapter by order; readers showing images ignore it.
        if (chapter != null && (chapter.showPay == 1 || chapter.compelShare != null)) {
            load(0, chapter.orderNum, false, false);
        }
    }
}
