/*
 * Shows the detail page of one novel, loaded by the id in the NOVEL_ID extra, in a list driven by
 * NovelDetailAdapter2 with the novel's description in a footer view. loadDetail clears novel and
 * fetches the detail; on success the adapter gets the novel and the footer the description. The
 * title bar is set white with a fixed title once, and a back-to-top button shows only when
 * scrolling stops past the first item. Bookshelf and reward actions send a logged-out user to
 * LoginActivity first and resume in onActivityResult.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.DetailRefreshEvent;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.SimpleResponseHandler;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Handles its own clicks and list scroll state; onScroll has an empty body here, so scrolling only
 * toggles the back-to-top button.
 */
public class NovelDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    static final int VIEW_TYPE_COUNT = 2;

    /**
     * Request codes passed to LoginActivity; onActivityResult resumes the matching action only on
     * RESULT_OK, so a cancelled login drops it.
     */
    private static final int REQUEST_LOGIN_BOOKSHELF = 1;
    private static final int REQUEST_LOGIN_REWARD = 3;

    /**
     * Static and separate from ComicDetailActivity.needsRefresh; the first instance of this class
     * to resume while it is true reloads and clears it.
     */
    public static boolean needsRefresh = false;

    private String novelId;
    /**
     * Null from the start of each loadDetail until its answer; share and reward check it and do
     * nothing meanwhile.
     */
    private Novel novel;

    private ListView listView;
    private NovelDetailAdapter2 adapter;
    private View backToTopButton;
    private LinearLayout reloadLayout;
    private LinearLayout noBookLayout;

    View pullTitleView; //top title bar
    ImageView leftButton; //back button in top title bar
    TextView titleText;  //title in top title bar
    ImageView rightButton; //share button in top title bar
    View statusMargin; //view above status bar
    View footView;
    TextView footText;

    /**
     * Novel type value, given to the adapter and attached to both share analytics events.
     */
    public final int contentType = Novel.ContentType.Novel.value;

    //滑动状态
    private int firstVisiblePosition = 0;


    private SparseArray<ItemRecord> itemRecords = new SparseArray<>(0);

    class ItemRecord {
        int height = 0;
        int top = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.novelId = this.getIntent().getStringExtra("NOVEL_ID");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.novel_detail_activity);

        //top title bar
        pullTitleView = findViewById(R.id.base_pull_title);
        this.leftButton = (ImageView) this.findViewById(R.id.common_title_bar_left_button);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (ImageView) this.findViewById(R.id.common_title_bar_right_button);
        this.rightButton.setOnClickListener(this);
        this.titleText = (TextView) this.findViewById(R.id.common_title_bar_title_text_view);

        // status bar
        statusMargin = findViewById(R.id.status_margin);
        adjustStatusMargin(statusMargin);

        adapter = new NovelDetailAdapter2(this);
        listView = (ListView) findViewById(R.id.novel_detail_list_view);
        listView.setOnScrollListener(this);

        reloadLayout = (LinearLayout) this.findViewById(R.id.ll_reload);
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                loadDetail();
            }
        });

        // Inflated without a parent, so layout params set on the footer root in XML are not
        // applied.
        footView = LayoutInflater.from(this).inflate(R.layout.novel_detail_activity_footview,null);
        footText = (TextView) footView.findViewById(R.id.tv_novel_foot_content);
        // The footer is added before setAdapter, which ListView needs for header and footer views
        // before KitKat.
        listView.addFooterView(footView);

        this.listView.setAdapter(this.adapter);
        // The adapter gets the novel content type before the first load renders into it.
        this.adapter.setListType(this.contentType);
        this.loadDetail();

        backToTopButton = this.findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);
        noBookLayout = (LinearLayout) findViewById(R.id.ll_book_no);

        // Registered here and unregistered in onDestroy; a DetailRefreshEvent posted in between
        // reruns loadDetail on the main thread.
        EventBus.getDefault().register(this);
        // Runs after the title bar views are looked up above, since it paints them.
        initTitleBar();
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN_BOOKSHELF
                && resultCode == Activity.RESULT_OK) {
            this.addToBookshelf();
        } else if (requestCode == REQUEST_LOGIN_REWARD
                && resultCode == Activity.RESULT_OK) {
            this.openRewardPage();
        }
    }


    public void onEventMainThread(DetailRefreshEvent event) {
        this.loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            needsRefresh = false;
            this.loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadDetail() {
        // Novel is cleared and the list jumped to the top before the request; the adapter keeps
        // its old content until the answer arrives.
        this.showLoadingView();
        novel = null;
        listView.setSelection(0);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", this.novelId);
        new ConnInfoApi("/Book/detail_v2").get(parameters, new ResponseCallback<Novel>() {

            @Override
            public void onSuccess(Novel data) {
                novel = data;
                // The adapter gets the new novel; unlike the comic page, no separate chapter
                // request follows.
                adapter.setNovel(data);
                showDescription(data);
                reloadLayout.setVisibility(View.GONE);
            }

            @Override
            protected void onError(ErrorResult rError) {
                // Code 20001 shows the no-book layout in place of the default error handling from
                // super; nothing here hides it again.
                if (rError.code == 20001) {
                    noBookLayout.setVisibility(View.VISIBLE);
                }else{
                    super.onError(rError);
                }
            }

            @Override
            protected void onFailure(FailureResult fError) {
                super.onFailure(fError);
                // After the default failure handling the retry layout appears; the next successful
                // load hides it.
                reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoadingView();
            }
        });
    }

    /**
     * Sets the status margin and title bar white with a fixed title; nothing in this class changes
     * them on scroll.
     */
    void initTitleBar() {
        statusMargin.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        pullTitleView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        titleText.setText("书籍详情");
    }

    private void showDescription(Novel novel) {
        // TextUtils.isEmpty is true for both null and an empty description, and either one hides
        // the whole footer.
        if (TextUtils.isEmpty(novel.description)) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
            footText.setText(novel.description);
        }
    }

    /**
     * A logged-in user goes straight to openRewardPage, which does nothing until novel is loaded;
     * a logged-out user goes to login first.
     */
    void checkLoginForReward() {
        if (AccountManager.getInstance().isLoggedIn()) {
            this.openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivityForResult(intent, REQUEST_LOGIN_REWARD);
        }
    }

    private void openRewardPage() {
        if (this.novel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("novelName", this.novel.name);
            bundle.putString("novelId", this.novel.id);
            bundle.putString("novelAuthor",this.novel.author);
            bundle.putInt("from", 1);
            ActivityUtils.startActivity(this, ChooseRewardMoneyActivity.class, bundle);
        }
    }

    /**
     * Unlike the comic page this does not wait for novel. addToBookshelf sends the stored novelId,
     * so a logged-in tap still sends its request while loading.
     */
    void checkLoginForBookshelf() {
        if (AccountManager.getInstance().isLoggedIn()) {
            this.addToBookshelf();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivityForResult(intent, REQUEST_LOGIN_BOOKSHELF);
        }
    }

    private void addToBookshelf() {
        BookshelfUtils.addToBookshelf(novelId, new SimpleResponseHandler() {

            @Override
            public void onSuccess(){
                onAddedToBookshelf();
            }

            @Override
            protected void onError(ErrorResult result){
                // Error 20004 is handled like success; other codes go to super.
                if (result.code == 20004) {
                    onAddedToBookshelf();
                } else {
                    super.onError(result);
                }
            }

            private void onAddedToBookshelf() {
                // A reload may have cleared novel; its answer brings the new status.
                if (novel != null) {
                    novel.bookshelfStatus = 1;
                }
                // This page has no bookshelf button of its own; the list is rerendered through
                // adapter.refresh after bookshelfStatus changes.
                adapter.refresh();
                ToastUtils.showToast("添加成功");
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: a fling that stops with position 3 at the top shows the button; stopping at
        // position 0, even partly scrolled, hides it. Touching or flinging always hides it.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (listView.getFirstVisiblePosition() > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                backToTopButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int getScrollOffset() {
        int height = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            ItemRecord itemRecod = itemRecords.get(i);
            if (null != itemRecod) {
                height += itemRecod.height;
            }
        }

        ItemRecord itemRecod = itemRecords.get(firstVisiblePosition);
        if (null == itemRecod) {
            itemRecod = new ItemRecord();
        }

        return height - itemRecod.top;
    }

    /**
     * 根据当前状态栏高度调整 view 的显示
     */
    private void adjustStatusMargin(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                // Sharing needs both a loaded novel and its shareInfo; the share count event below
                // is sent on every tap, even when nothing is shared.
                if (novel != null && novel.shareInfo != null) {
                    ShareHelper.getInstance().shareLinkWithDisplay(this, novel.shareInfo.title, novel.shareInfo.content,
                            novel.shareInfo.url, novel.shareInfo.imageUrl,
                            new ShareHelper.ShareResultListener() {
                                @Override
                                public void onShareSuccess() {
                                    MobclickAgent.onEvent(NovelDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS",
                                            "" + contentType);
                                }

                                @Override
                                public void onShareError() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM","" + contentType);
                break;
            case R.id.essence_channel_back_to_list_top_button:
                this.listView.smoothScrollToPosition(0);
                break;
        }
    }
}
