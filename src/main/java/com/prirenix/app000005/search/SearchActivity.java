/*
 * Runs the novel search screen, switching one content area among three states: an idle panel of
 * history and server recommendations, live suggestions while the box holds text that has not been
 * searched, and cursor-paged results after a search. The keyword field records the last searched
 * text. afterTextChanged compares the box against it, so text put there by search() or a history
 * chip does not start a suggestion request, and suggestion replies are dropped once the box has
 * moved on. History holds up to five strings, newest first, saved as a JSON array in shared
 * preferences. Results and suggestions share one adapter, so load more is turned off for
 * suggestions and back on for each new search.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.widget.XFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.handler.ListResponseHandler;

/**
 * Search screen: shows history and recommendations while idle, live suggestions while typing, and
 * paged results after a search. The XListView.IXListViewListener callbacks are onRefresh (pull refresh, disabled here)
 * and onLoadMore (load more).
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, XListView.IXListViewListener {

    /**
     * Hint set from outside before the screen opens. When it is non-empty it replaces defaultHint,
     * and search() runs it as the query if the box is left empty.
     */
    public static String searchHint = "";
    /**
     * Kept newest first and trimmed to five entries by saveHistory. The same list object is shown
     * by showHistory and written back as JSON.
     */
    private ArrayList<String> history; // 搜索历史

    /**
     * Assigned before the box text is changed by code, so afterTextChanged sees a match and skips
     * suggestions. The suggestion callback also reads it to ignore replies for text that has since
     * been searched.
     */
    private String keyword = ""; // 正在搜索的关键字

    private LinearLayout emptyLayout; // 空布局

    private XFlowLayout historyFlow;

    private ImageView historyDeleteButton; // 清除搜索历史

    private LinearLayout noResultLayout; // 无结果布局

    private ViewGroup historyLayout; // 搜索历史布局

    private View clearButton; // 清除关键字输入

    private LinearLayout recLayout; // 推荐布局

    TextView titleText;     // 推荐标题

    RelativeLayout novel1Card, novel2Card, novel3Card, novel4Card; //推荐列表

    ImageView novel1Cover, novel2Cover, novel3Cover, novel4Cover; // 书籍封面

    TextView novel1Name, novel2Name, novel3Name, novel4Name; // 书名

    TextView novel1Tag, novel2Tag, novel3Tag, novel4Tag; // 标签名

    TextView novel1Separator, novel2Separator, novel3Separator, novel4Separator; // 分割线

    TextView novel1Text, novel2Text, novel3Text, novel4Text;

    TextView novel2Author, novel3Author, novel4Author; //作者

    ImageView novel1AudioIcon, novel2AudioIcon, novel3AudioIcon, novel4AudioIcon; // 音频图标

    TextView novel1Intro, novel2Intro, novel3Intro, novel4Intro;  //简介

    TextView novel1AuthorText;

    private EditText keywordEdit; // 关键字输入

    private XListView resultList; // 结果列表

    private SearchResultAdapter resultAdapter; // 结果适配器

    /**
     * search() compares the hint against this value: with an empty box and this default hint still
     * in place, nothing is searched.
     */
    private String defaultHint = "书名/作者/主角名"; // 默认的输入提示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);

        // Loaded before any view is bound, because refreshHistory at the end of onCreate needs a
        // non-null list.
        history = loadHistory();

        emptyLayout = findViewById(R.id.ll_aux);
        noResultLayout = findViewById(R.id.search_none);

        historyLayout = findViewById(R.id.rl_history);
        historyDeleteButton = findViewById(R.id.iv_search_history_delete);
        historyDeleteButton.setOnClickListener(this);
        historyFlow = findViewById(R.id.fl_search_history);

        recLayout = findViewById(R.id.ll_search_rec);

        titleText = findViewById(R.id.tv_title);
        //novel1
        novel1Card = findViewById(R.id.novel_1_view);
        novel2Card = findViewById(R.id.novel_2_view);
        novel3Card = findViewById(R.id.novel_3_view);
        novel4Card = findViewById(R.id.novel_4_view);

        // novel 1
        novel1Cover = novel1Card.findViewById(R.id.novel_cover_image_view);
        novel1Name = novel1Card.findViewById(R.id.novel_name_text_view);
        novel1Tag = novel1Card.findViewById(R.id.novel_tag_text_view);
        novel1Separator = novel1Card.findViewById(R.id.novel_tag_author_separator_view);
        novel1AuthorText = novel1Card.findViewById(R.id.novel_author_text_view);
        // Each card hides its author/audio separator here, and loadRecommend also hides the audio
        // icon, so a card shows only tag and author.
        novel1Card.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel1AudioIcon = novel1Card.findViewById(R.id.novel_audio_image_view);
        novel1Intro = novel1Card.findViewById(R.id.novel_introduction_text_view);

        // novel 2
        novel2Cover = novel2Card.findViewById(R.id.novel_cover_image_view);
        novel2Name = novel2Card.findViewById(R.id.novel_name_text_view);
        novel2Tag = novel2Card.findViewById(R.id.novel_tag_text_view);
        novel2Separator = novel2Card.findViewById(R.id.novel_tag_author_separator_view);
        novel2Author = novel2Card.findViewById(R.id.novel_author_text_view);
        novel2Card.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel2AudioIcon = novel2Card.findViewById(R.id.novel_audio_image_view);
        novel2Intro = novel2Card.findViewById(R.id.novel_introduction_text_view);

        // novel 3
        novel3Cover = novel3Card.findViewById(R.id.novel_cover_image_view);
        novel3Name = novel3Card.findViewById(R.id.novel_name_text_view);
        novel3Tag = novel3Card.findViewById(R.id.novel_tag_text_view);
        novel3Separator = novel3Card.findViewById(R.id.novel_tag_author_separator_view);
        novel3Author = novel3Card.findViewById(R.id.novel_author_text_view);
        novel3Card.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel3AudioIcon = novel3Card.findViewById(R.id.novel_audio_image_view);
        novel3Intro = novel3Card.findViewById(R.id.novel_introduction_text_view);

        // novel 4
        novel4Cover = novel4Card.findViewById(R.id.novel_cover_image_view);
        novel4Name = novel4Card.findViewById(R.id.novel_name_text_view);
        novel4Tag = novel4Card.findViewById(R.id.novel_tag_text_view);
        novel4Separator = novel4Card.findViewById(R.id.novel_tag_author_separator_view);
        novel4Author = novel4Card.findViewById(R.id.novel_author_text_view);
        novel4Card.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        novel4AudioIcon = novel4Card.findViewById(R.id.novel_audio_image_view);
        novel4Intro = novel4Card.findViewById(R.id.novel_introduction_text_view);

        // 当点击时隐藏软键盘
        emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so normal touch handling goes on
                // after the keyboard is hidden.
                return false;
            }
        });

        // 取消按钮点击退出搜索界面
        findViewById(R.id.cancel_button).setOnClickListener(this);

        // 输入框
        keywordEdit = findViewById(R.id.search_activity_keyword_edit_text);
        // An empty searchHint falls back to defaultHint.
        keywordEdit.setHint(TextUtils.isEmpty(searchHint) ? defaultHint : searchHint);
        keywordEdit.addTextChangedListener(this);

        // 清除按钮
        clearButton = findViewById(R.id.search_activity_clear_button);
        clearButton.setOnClickListener(this);

        resultAdapter = new SearchResultAdapter(this);

        // 结果列表
        resultList = findViewById(R.id.search_result_list_view);
        resultList.setAdapter(resultAdapter);
        // Pull refresh is off, so onRefresh is never needed. Load more stays on until a page comes back
        // empty.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        resultList.setXListViewListener(this);

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        break;
                }
                // Returns true for every IME action, so all of them are consumed, but only the
                // search action starts a search.
                return true;
            }
        });


        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, closes the keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        // Start-up order: the history panel is built from the loaded list, recommendations are
        // requested, and the keyboard is shown after a delay. loadSuggestions sends no request
        // while the box is still empty.
        refreshHistory();
        loadRecommend();
        showKeyboard();
        loadSuggestions();
    }

    private void showKeyboard() {
        // The Handler is bound to the looper of the thread running onCreate and shows the keyboard
        // 200 ms later. The null checks cover a missing service or view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null && keywordEdit != null) {
                    inputManager.showSoftInput(keywordEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
    }

    private void loadRecommend() {
        Map<String, String> params = new HashMap<>();
        // The recommendation request names this page as book_search.
        params.put("page", "book_search");
        ConnInfoApi connInfoApi = new ConnInfoApi("/recommend/book");

        // Only onSuccess is handled. If the request fails, the recommendation layout keeps
        // whatever visibility it already has.
        connInfoApi.get(params, new ResponseCallback<SearchRecommendData>() {
            @Override
            public void onSuccess(@NonNull SearchRecommendData data) {
                // Only the first recommendation group is used, and only when it has at least one
                // book. For example, a group of 3 books fills cards 1 to 3 and leaves card 4
                // untouched.
                if (data.recItems.size() > 0 && data.recItems.get(0).items.size() > 0) {
                    recLayout.setVisibility(View.VISIBLE);
                    final NovelRecItem recItem = data.recItems.get(0);
                    titleText.setText(recItem.title);

                    // Cards are filled in order, card n from item n-1. Each card shows its name on
                    // one line, renders its text fields as HTML and opens the item's schema
                    // through SchemaRouter when tapped.
                    if (recItem.items.size() > 0) {
                        novel1Card.setVisibility(View.VISIBLE);
                        novel1AudioIcon.setVisibility(View.GONE);
                        // Declared final so the click listener below can capture this item.
                        final NovelRecItem.NovelRecChildItem itemData = recItem.items.get(0);
                        ImageLoader.loadImage(novel1Cover, itemData.cover, R.drawable.common_image_not_loaded_70_90);

                        novel1Name.setText(Html.fromHtml(itemData.name));
                        novel1Name.setMaxLines(1);
                        novel1Tag.setText(Html.fromHtml(itemData.tagName));
                        novel1AuthorText.setText(Html.fromHtml(itemData.authorName));
                        novel1Intro.setText(Html.fromHtml(itemData.introduction));

                        novel1Card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchemaRouter.openSchema(SearchActivity.this, itemData.schema);
                            }
                        });
                    }

                    if (recItem.items.size() > 1) {
                        novel2Card.setVisibility(View.VISIBLE);
                        novel2AudioIcon.setVisibility(View.GONE);
                        final NovelRecItem.NovelRecChildItem itemData = recItem.items.get(1);
                        ImageLoader.loadImage(novel2Cover, itemData.cover, R.drawable.common_image_not_loaded_70_90);

                        novel2Name.setText(Html.fromHtml(itemData.name));
                        novel2Name.setMaxLines(1);
                        novel2Tag.setText(Html.fromHtml(itemData.tagName));
                        novel2Author.setText(Html.fromHtml(itemData.authorName));
                        novel2Intro.setText(Html.fromHtml(itemData.introduction));

                        novel2Card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchemaRouter.openSchema(SearchActivity.this, itemData.schema);
                            }
                        });
                    }

                    if (recItem.items.size() > 2) {
                        novel3Card.setVisibility(View.VISIBLE);
                        novel3AudioIcon.setVisibility(View.GONE);
                        final NovelRecItem.NovelRecChildItem itemData = recItem.items.get(2);
                        ImageLoader.loadImage(novel3Cover, itemData.cover, R.drawable.common_image_not_loaded_70_90);

                        novel3Name.setText(Html.fromHtml(itemData.name));
                        novel3Name.setMaxLines(1);
                        novel3Tag.setText(Html.fromHtml(itemData.tagName));
                        novel3Author.setText(Html.fromHtml(itemData.authorName));
                        novel3Intro.setText(Html.fromHtml(itemData.introduction));

                        novel3Card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchemaRouter.openSchema(SearchActivity.this, itemData.schema);
                            }
                        });
                    }

                    if (recItem.items.size() > 3) {
                        novel4Card.setVisibility(View.VISIBLE);
                        novel4AudioIcon.setVisibility(View.GONE);
                        final NovelRecItem.NovelRecChildItem itemData = recItem.items.get(3);
                        ImageLoader.loadImage(novel4Cover, itemData.cover, R.drawable.common_image_not_loaded_70_90);

                        novel4Name.setText(Html.fromHtml(itemData.name));
                        novel4Name.setMaxLines(1);
                        novel4Tag.setText(Html.fromHtml(itemData.tagName));
                        novel4Author.setText(Html.fromHtml(itemData.authorName));
                        novel4Intro.setText(Html.fromHtml(itemData.introduction));

                        novel4Card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchemaRouter.openSchema(SearchActivity.this, itemData.schema);
                            }
                        });
                    }

                } else {
                    recLayout.setVisibility(View.GONE);
                }

            }

        });
    }

    /**
     * 刷新搜索历史(显示或隐藏)
     */
    private void refreshHistory() {
        // The idle panel is shown whether or not there is history; only its history section
        // depends on the list size.
        emptyLayout.setVisibility(View.VISIBLE);
        if (history.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            showHistory(history);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空结果
     */
    private void showEmptyResult() {
        // Keeps the idle panel visible but swaps its history section for the no-result view.
        emptyLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新历史数据
     */
    private void showHistory(final List<String> histories) {

        // Chips are rebuilt from scratch on each call, so calling this after every history change
        // leaves no stale entries.
        historyFlow.removeAllViews();
        historyFlow.setGravity(Gravity.TOP);
        // One LayoutParams with 6 dp margins on each side is shared by all chips.
        XFlowLayout.LayoutParams params = new XFlowLayout.LayoutParams(XFlowLayout.LayoutParams.WRAP_CONTENT, XFlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dp2px(this, 6.0f), DensityUtils.dp2px(this, 6.0f), DensityUtils.dp2px(this, 6.0f), DensityUtils.dp2px(this, 6.0f));
        int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this, 16.0d);
        for (int i = 0; i < histories.size(); i++) {
            TextView view = new TextView(this);
            // Horizontal padding is 16 dp, while the vertical 10 is in raw pixels.
            view.setPadding(padding, 10, padding, 10);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setText(histories.get(i));
            view.setTextSize(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this, 5.0d));
            view.setTextColor(getResources().getColor(R.color.c_333333));
            view.setBackgroundColor(getResources().getColor(R.color.c_f3f4f5));
            // Copied to a final local so each click listener captures its own index.
            final int finalI = i;
            view.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // keyword is set before setText, so afterTextChanged finds the two equal and
                    // skips suggestions. search() then reads this same text back from the box.
                    keyword = histories.get(finalI);
                    keywordEdit.setText(keyword);
                    search();
                }
            });
            historyFlow.addView(view, params);
        }
    }

    private ArrayList<String> loadHistory() {
        // History is stored under search_history as a JSON array of strings; clearHistory writes
        // an empty string there.
        String json = SpUtils.getString("search_history", "");
        List<String> histories = JSON.parseArray(json, String.class);
        // A null parse result falls back to a new empty list, so history is never null after
        // onCreate.
        return histories != null ? (ArrayList<String>) histories : new ArrayList<String>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                finish();
                break;

            case R.id.search_activity_clear_button:
                //清空关键字
                keywordEdit.setText("");
                // setText("") has already run afterTextChanged, which refreshed the history panel.
                // Emptying the adapter here also removes old results or suggestions from the list.
                resultAdapter.update(null, null);
                noResultLayout.setVisibility(View.GONE);
                refreshHistory();
                break;

            case R.id.iv_search_history_delete:
                clearHistory();
                break;
        }
    }

    /**
     * 清空搜索历史
     */
    public void clearHistory() {
        // Both the saved copy and the in-memory list are emptied, so a later loadHistory or
        // refreshHistory finds nothing. The old chip views stay in the hidden flow until
        // showHistory rebuilds it.
        SpUtils.putString("search_history", "");
        history.clear();
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * 执行搜索
     */
    public void search() {
        String text = keywordEdit.getText().toString();
        if (text.length() == 0) {
            // With an empty box the hint becomes the query, for example a searchHint set from
            // outside. If the hint is still the default placeholder, there is nothing to search
            // and no state changes.
            text = keywordEdit.getHint().toString();
            if (defaultHint.equals(text)) {
                return;
            }
        }

        // Re-enables load more, which suggestions and an empty last page turn off.
        resultList.setPullLoadEnable(true);
        resetPaging();
        hideKeyboard();
        // Clears the list first so stale rows are not shown while the first page loads;
        // loadResults(true) also ignores the old items.
        resultAdapter.update(null, null);

        // keyword must be assigned before setText. setText runs afterTextChanged at once, and the
        // match stops it from requesting suggestions for the text just searched.
        keyword = text;
        keywordEdit.setText(keyword);

        // 加载结果
        loadResults(true);
        // 保存历史
        saveHistory(text);
    }

    /**
     * 重置分页: a new search starts from the first page, so a load-more still shown as running
     * ends (the page itself is the adapter's list, emptied by search()).
     */
    private void resetPaging() {
        resultList.stopLoadMore();
    }

    /**
     * 搜索指定的关键字 (a "search" link opened on this screen): set like a history chip's, so the
     * box's change asks for no suggestions.
     */
    public void search(String text) {
        keyword = text;
        keywordEdit.setText(keyword);
        // search() reads the text back from the box, so the searched keyword and the box stay
        // equal.
        search();
    }

    private void saveHistory(String text) {
        // Removes every copy of text. The index advances only when nothing was removed, because
        // remove(i) shifts the next entry into slot i.
        for (int i = 0; i < history.size(); ) {
            if (text.equals(history.get(i))) {
                history.remove(i);
                continue;
            }
            i++;
        }

        // Example with [a, b, c, d, e]: searching c gives [c, a, b, d, e] with no trim. Searching
        // f gives [f, a, b, c, d, e], then the last entry e is dropped to keep five.
        history.add(0, text);
        if (history.size() > 5) {
            history.remove(history.size() - 1);
        }

        // 保存历史记录
        SpUtils.putString("search_history", JSON.toJSONString(history));
        // The chips are rebuilt right away so the new entry is there when the idle panel returns.
        historyLayout.setVisibility(View.VISIBLE);
        showHistory(history);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied box, by typing or by the clear button, brings back the idle panel and hides
        // the no-result view. The clear button is made invisible but keeps its space.
        if (editable.toString().length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.GONE);
            refreshHistory();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // Text equal to the last searched keyword was put there by code, such as in search(), so
        // no suggestions are fetched for it.
        if (!keywordEdit.getText().toString().equals(keyword)) {
            loadSuggestions();
        }
    }

    @Override
    public void onRefresh() {
        // 不需要刷新
    }

    @Override
    public void onLoadMore() {
        // Passes false, but loadResults switches to a fresh first page if the adapter has no count
        // or no items.
        loadResults(false);
    }

    /**
     * 加载结果
     *
     * @param refresh 是否是刷新
     */
    private void loadResults(final boolean refresh) {
        // Suggestions are stored with a null count, so this count tells a real result page apart
        // from a suggestion list.
        String savedCount = resultAdapter.getResultCount();
        final ArrayList<SearchItem> oldItems = resultAdapter.getItems();
        boolean tmpRefresh = refresh;
        if (!tmpRefresh) {
            // Example: a load more with an empty adapter becomes a first-page request with last_id
            // 0, so oldItems.get(size - 1) is never reached with size 0.
            tmpRefresh = savedCount == null || oldItems == null || oldItems.size() == 0;
        }
        final boolean finalRefresh = tmpRefresh;

        Map<String, String> params = new HashMap<>();
        // The query is taken from the box, which search() has just set to keyword.
        params.put("words", keywordEdit.getText().toString());
        if (finalRefresh) {
            //刷新
            params.put("type", "new");
            // The first page is requested with type new and last_id 0.
            params.put("last_id", "0");
        } else {
            //加载更多
            params.put("type", "next");
            // Later pages are cursor-based: the novelId of the last loaded item tells the server
            // where to continue.
            params.put("last_id", oldItems.get(oldItems.size() - 1).novelId);
        }

        ConnInfoApi api = new ConnInfoApi("/book/search");
        api.get(params, new ResponseCallback<SearchResultPage>() {
            @Override
            public void onSuccess(@NonNull SearchResultPage data) {
                //判定最后一页
                if (data.items == null || data.items.size() == 0) {
                    // A page with no items marks the end, so load more stays off until the next
                    // search turns it on.
                    resultList.setPullLoadEnable(false);
                } else {
                    resultList.setPullLoadEnable(true);
                }

                ArrayList<SearchItem> newItems = new ArrayList<>();
                if (!finalRefresh) {
                    // oldItems is the adapter's list captured when the request was sent, so a next
                    // page is appended to it; a first page replaces everything.
                    newItems.addAll(oldItems);
                }
                if (data.items != null) {
                    newItems.addAll(data.items);
                }

                if (newItems.size() == 0) {
                    // An empty combined list shows the no-result view. Otherwise the idle panel is
                    // hidden so the result list is visible.
                    showEmptyResult();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                // The server count is stored along with the list, and loadResults reads it back to
                // choose between paging and a fresh first page.
                resultAdapter.update(data.count, newItems);
            }

            @Override
            public void onFinish() {
                // Once the request finishes, the loading indicator is hidden and the load-more
                // footer is stopped.
                super.onFinish();
                hideLoading();
                resultList.stopLoadMore();
            }
        });
    }

    /**
     * 加载实时词
     */
    private void loadSuggestions() {
        // This local shadows the keyword field, which is reached below as
        // SearchActivity.this.keyword.
        String keyword = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            Map<String, String> params = new HashMap<>();
            params.put("words", keyword);

            // Copied for the callback so the reply can be matched against the text it was
            // requested for.
            final String words = keyword; //闭包缓存
            new ConnInfoApi("/book/search_real_time").get(params, new ListResponseHandler<SearchItem>() {
                @Override
                public void onSuccess(@NonNull ArrayList<SearchItem> data) {
                    // 再次判断是否对应
                    if (words.equals(keywordEdit.getText().toString()) && !words.equals(SearchActivity.this.keyword)) {
                        // A reply is applied only if the box still holds the same words and they
                        // have not been searched in the meantime. For example, typing ab and then
                        // abc drops the reply for ab.
                        if (data.size() == 0) {
                            // With no suggestions the idle panel returns with its history;
                            // otherwise the panel is hidden to show the suggestion list.
                            noResultLayout.setVisibility(View.GONE);
                            refreshHistory();
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // Suggestions go into the result adapter with a null count. Load more is
                        // turned off because a suggestion list has no next page to request.
                        resultAdapter.update(null, data);
                        resultList.setPullLoadEnable(false);
                    }
                }
            });
        }
    }
}
