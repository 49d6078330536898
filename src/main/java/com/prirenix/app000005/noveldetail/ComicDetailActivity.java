/*
 * Shows the detail page of one comic, loaded by the id in the NOVEL_ID extra, in a list driven by
 * NovelDetailAdapter with a detail tab and a table-of-contents tab. loadDetail clears novel,
 * fetches the detail and renders it through refreshViews, then fetches the chapter list and
 * renders again. Scrolling records item heights to estimate a pixel offset. That offset colors the
 * title bar and pins an overlay copy of the tab bar once the in-list tabs pass. Bookshelf and
 * reward actions send a logged-out user to LoginActivity first and resume in onActivityResult.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.Chapter;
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
 * Listens to its own clicks, list scrolling and the tab and order toggles, so each handler
 * switches on the view id.
 */
public class ComicDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    static final int VIEW_TYPE_COUNT = 2;

    /**
     * Request codes passed to LoginActivity; onActivityResult matches them to resume the action
     * the user started, and only on RESULT_OK, so a cancelled login drops the action.
     */
    private static final int REQUEST_LOGIN_BOOKSHELF = 1;
    private static final int REQUEST_LOGIN_REWARD = 3;

    /**
     * Static, so shared by every instance: the first one to resume while it is true reloads and
     * clears it, so setting it once causes one reload.
     */
    public static boolean needsRefresh = false;

    /**
     * Read from the NOVEL_ID extra in onCreate and sent in both requests and the bookshelf call;
     * it stays set while novel is cleared and reloaded.
     */
    private String novelId;
    /**
     * Null from the start of each loadDetail until its detail answer arrives; scroll, share,
     * reward, bookshelf and read handlers check it and do nothing meanwhile.
     */
    private Novel novel;

    private ListView listView;
    private NovelDetailAdapter adapter;
    private View backToTopButton;
    private LinearLayout reloadLayout;
    private LinearLayout noBookLayout;

    private TextView addToBookshelfButton;
    private TextView readForFreeButton;

    /**
     * switchHolder is the overlay tab bar from the activity layout; listSwitchHolder is the one
     * inside the list, handed in through setSwitchHolder. switchPinned tells which one is showing,
     * so onScroll swaps them only when the threshold is crossed.
     */
    private TabSwitchHolder switchHolder;
    private TabSwitchHolder listSwitchHolder;
    private boolean switchPinned;

    /**
     * selectedTab 0 shows details and 1 the table of contents; chapterOrder 0 goes with the order
     * box checked and 1 with it unchecked. Both go to adapter.update on every refreshViews.
     */
    private int selectedTab = 0;
    private int chapterOrder = 0;

    //滑动状态
    private int firstVisiblePosition = 0;

    View pullTitleView; //top title bar
    ImageView leftButton; //back button in top title bar
    TextView titleText;  //title in top title bar
    ImageView rightButton; //share button in top title bar
    View statusMargin; //view above status bar

    /**
     * Keyed by list position: height and top of that item's view as last seen while it was the
     * first visible child. getScrollOffset sums these to estimate how far the list has scrolled.
     */
    private SparseArray<ItemRecord> itemRecords = new SparseArray<>(0);

    class ItemRecord {
        int height = 0;
        int top = 0;
    }

    /**
     * Comic type value, given to the adapter and attached to both share analytics events.
     */
    public final int contentType = Novel.ContentType.Comic.value;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.novelId = this.getIntent().getStringExtra("NOVEL_ID");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.comic_detail_activity);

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

        // The overlay tabs start hidden; onScroll shows them once the offset passes the sticky
        // threshold.
        this.switchHolder = new TabSwitchHolder(this.findViewById(R.id.comic_detail_switch), this);
        this.switchHolder.hide();

        adapter = new NovelDetailAdapter(this);
        listView = (ListView) findViewById(R.id.novel_detail_list_view);
        listView.setOnScrollListener(this);

        reloadLayout = (LinearLayout) this.findViewById(R.id.ll_reload);
        // Tapping the retry layout reruns the whole load, including the chapter request that
        // follows it.
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener(){
            @Override
            public void onNoRepeatClick(View v) {
                loadDetail();
            }
        });

        this.listView.setAdapter(adapter);
        // The adapter gets the comic content type before the first load, whose answer it renders
        // through update.
        this.adapter.setItemType(this.contentType);
        this.loadDetail();

        backToTopButton = this.findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);
        noBookLayout = (LinearLayout)findViewById(R.id.ll_book_no);

        this.addToBookshelfButton = (TextView) this.findViewById(R.id.add_to_bookshelf_button);
        this.addToBookshelfButton.setOnClickListener(this);
        this.readForFreeButton = (TextView) this.findViewById(R.id.read_for_free_button);
        this.readForFreeButton.setOnClickListener(this);

        // Registered here and unregistered in onDestroy; any DetailRefreshEvent posted in between
        // reloads the page.
        EventBus.getDefault().register(this);
        // The title bar starts fully transparent; onScroll paints it once the list has scrolled
        // 80dp.
        pullTitleView.setBackgroundColor(0x00000000);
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


    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; each event
     * reruns loadDetail.
     */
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
        // Novel is cleared and the list jumped to the top before the request. The adapter keeps
        // showing the old content, but handlers treat the page as not loaded until the answer
        // comes.
        this.showLoadingView();
        novel = null;
        listView.setSelection(0);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", this.novelId);
        new ConnInfoApi("/Book/detail_v2").get(parameters, new ResponseCallback<Novel>() {

            @Override
            public void onSuccess(Novel data) {
                novel = data;
                refreshViews();

                // Chapters come from a second call after the detail is shown. The page first
                // renders with whatever chapters the detail carried, then renders again.
                BookshelfUtils.loadChapters(ComicDetailActivity.this, novelId, new ResponseCallback<Novel>() {

                    @Override
                    public void onSuccess(@NonNull Novel data) {
                        // drop the trailing entry of the special chapter type
                        if (data.chapters.size() > 0) {
                            Chapter lastChapter = data.chapters.get(data.chapters.size() - 1);
                            // Only the last entry is compared; an equal orderNum elsewhere in the
                            // list stays.
                            if (lastChapter.orderNum == 2147418114) {
                                data.chapters.remove(lastChapter);
                            }
                        }
                        // The loaded chapters replace any that came with the detail response. A
                        // reload started since cleared novel and loads its own.
                        if (novel == null) {
                            return;
                        }
                        novel.chapters = data.chapters;
                        refreshViews();
                    }
                });
            }

            @Override
            protected void onError(ErrorResult rError) {
                // Code 20001 shows the no-book layout in place of the default error handling from
                // super; nothing in this class hides that layout again.
                if (rError.code == 20001){
                    noBookLayout.setVisibility(View.VISIBLE);
                } else {
                    super.onError(rError);
                }
            }

            @Override
            protected void onFailure(FailureResult fError) {
                // After the default failure handling the retry layout appears; refreshViews hides
                // it on the next success.
                super.onFailure(fError);
                reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view that loadDetail showed at its start.
                hideLoadingView();
            }
        });
    }

    private void onNovelLoaded(Novel novel) {
    }

    /**
     * Unlike checkLoginForBookshelf this does not check novel first. openRewardPage does, so a
     * logged-in tap before loading opens nothing, while a logged-out user still goes to login.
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
        // Passes name, id and author of the loaded novel with from set to 1; does nothing until
        // the detail has loaded.
        if (this.novel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("novelName", this.novel.name);
            bundle.putString("novelId", this.novel.id);
            bundle.putString("novelAuthor",this.novel.author);
            bundle.putInt("from", 1);
            ActivityUtils.startActivity(this, ChooseRewardMoneyActivity.class, bundle);
        }
    }

    void checkLoginForBookshelf() {
        if (this.novel != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                this.addToBookshelf();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                this.startActivityForResult(intent, REQUEST_LOGIN_BOOKSHELF);
            }
        }
    }

    private void addToBookshelf() {
        // Sends the stored novelId rather than novel.id, so the request goes out even after a
        // reload cleared novel.
        BookshelfUtils.addToBookshelf(novelId, new SimpleResponseHandler() {

            @Override
            public void onSuccess(){
                onAddedToBookshelf();
            }

            @Override
            protected void onError(ErrorResult result){
                // Error 20004 is handled like success: the button changes to its in-shelf state
                // and the toast shows. Other codes leave the button as it was and go to super.
                if (result.code == 20004) {
                    onAddedToBookshelf();
                } else {
                    super.onError(result);
                }
            }

            private void onAddedToBookshelf() {
                // updateBookshelfButton reads 1 as "already in shelf" and disables the button. A
                // reload may have cleared novel; its answer brings the new status.
                if (novel != null) {
                    novel.bookshelfStatus = 1;
                }
                updateBookshelfButton();
                ToastUtils.showToast("添加成功");
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For the two tab buttons the id alone picks the tab and isChecked is not read; only the
        // order box uses isChecked.
        switch (buttonView.getId()) {
            case R.id.detail_button:
                this.selectedTab = 0;
                this.refreshViews();
                break;
            case R.id.table_of_contents__button:
                this.selectedTab = 1;
                this.refreshViews();
                break;
            case R.id.table_of_contents_order_check_box:
                // Checked means order 0, matching ComicDetailTableOfContentsTitleHolder.bindNovel,
                // which checks the box when order is 0.
                this.chapterOrder = isChecked ? 0 : 1;
                this.refreshViews();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is recorded before the detail arrives, so records start once content is shown.
        if (novel != null) {
            firstVisiblePosition = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                // Reuses the record for this position, overwriting its height and top with the
                // current values of the first child.
                ItemRecord itemRecod = itemRecords.get(firstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecord();
                }

                itemRecod.height = firstView.getHeight();
                itemRecod.top = firstView.getTop();
                itemRecords.put(firstVisibleItem, itemRecod);

                // Example with density 3: 80dp is 240px. From an estimated 240px offset the bar
                // turns white with dark icons and the title text; below that it goes transparent
                // with white text and no title.
                int scrollOffset = getScrollOffset();

                if (scrollOffset >= DensityUtils.dip2px(this, 80.0F)) {
                    // The status margin is colored only on KitKat and up, the levels where
                    // adjustStatusMargin gives it the status bar height.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        statusMargin.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                    }
                    // From M on, the light status bar flag asks for dark status icons over the
                    // white margin; the else branch clears the flag again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Window window = getWindow();
                        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                    }

                    pullTitleView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                    leftButton.setImageResource(R.drawable.back_person_change);
                    rightButton.setImageResource(R.drawable.icon_share_black_2);
                    titleText.setTextColor(getResources().getColor(R.color.c_333333));
                    titleText.setText("漫画详情");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        statusMargin.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Window window = getWindow();
                        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                        systemUiVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                    }


                    pullTitleView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                    leftButton.setImageResource(R.drawable.common_title_bar_back_black_3);
                    rightButton.setImageResource(R.drawable.icon_share_black_3);
                    titleText.setTextColor(getResources().getColor(R.color.c_ffffff));
                    titleText.setText("");
                }

            }

            int scrollY = this.getScrollOffset();
            // Both comparisons are strict, so an offset exactly at the threshold changes nothing.
            // Unpinning copies the overlay state back to the in-list tabs, and pinning does the
            // reverse. listSwitchHolder is expected to be set through setSwitchHolder before
            // this runs.
            if (scrollY < this.getStickyThreshold() && this.switchPinned) {
                this.switchPinned = false;
                this.listSwitchHolder.copyStateFrom(this.switchHolder);
                this.switchHolder.hide();
            } else if (scrollY > this.getStickyThreshold() && !this.switchPinned) {
                this.switchPinned = true;
                this.switchHolder.copyStateFrom(this.listSwitchHolder);
                this.switchHolder.show();
            }



        }
    }

    private int getStickyThreshold() {
        // Example with density 3: 224dp is 672px, so with a 144px title bar and a 72px status
        // margin the tabs pin past 456px. Before layout both measured heights are 0, which leaves
        // the full 224dp.
        return DensityUtils.dip2px(this, 224.0F) - pullTitleView.getMeasuredHeight() - statusMargin.getMeasuredHeight();
    }

    /**
     * Sums the recorded heights of all positions above the first visible one and subtracts the
     * first item's current top, which goes negative as it slides up. Example: heights 600 and 200
     * for positions 0 and 1, and position 2 first with top -50, give 800 + 50 = 850. Positions
     * never seen as first child add nothing.
     */
    private int getScrollOffset() {
        int height = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            ItemRecord itemRecod = itemRecords.get(i);
            if (null != itemRecod) {
                height += itemRecod.height;
            }
        }

        ItemRecord itemRecod = itemRecords.get(firstVisiblePosition);
        // A position with no record counts as top 0.
        if (null == itemRecod) {
            itemRecod = new ItemRecord();
        }

        return height -  itemRecod.top;
    }

    /**
     * 根据当前状态栏高度调整 view 的显示
     */
    private void adjustStatusMargin(View view) {
        // Below KitKat the margin keeps the visibility and height its layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            view.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_bookshelf_button:
                this.checkLoginForBookshelf();
                break;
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
                                    MobclickAgent.onEvent(ComicDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS", "" + contentType);
                                }

                                @Override
                                public void onShareError() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM", "" + contentType);
                break;
            case R.id.essence_channel_back_to_list_top_button:
                this.listView.smoothScrollToPosition(0);
                break;
            case R.id.read_for_free_button:
                if (this.novel != null) {
                    // Opens the novel's link through SchemaRouter; nothing happens before the
                    // detail loads.
                    SchemaRouter.openSchema(this, this.novel.link);
                }
                break;
        }
    }

    private void refreshViews() {
        // Renders the current novel, tab and chapter order in one adapter update; novel holds
        // either the detail alone or the detail with replaced chapters.
        adapter.update(this.novel, this.selectedTab, this.chapterOrder);
        onNovelLoaded(this.novel);
        reloadLayout.setVisibility(View.GONE);
        updateBookshelfButton();
        // While the overlay tabs are showing, each refresh scrolls position 1 to an offset equal
        // to the title bar plus status margin height, so it lines up under them.
        if (switchHolder != null && switchHolder.isShown()) {
            listView.smoothScrollToPositionFromTop(1, pullTitleView.getMeasuredHeight() + statusMargin.getMeasuredHeight());
        }
    }

    private void updateBookshelfButton() {
        if (this.novel != null) {
            // bookshelfStatus 1 shows the disabled in-shelf label; any other value shows the
            // enabled add label.
            if (this.novel.bookshelfStatus == 1) {
                addToBookshelfButton.setText("已在书架");
                addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_cccccc));
                addToBookshelfButton.setEnabled(false);
            } else {
                addToBookshelfButton.setText("加入书架");
                addToBookshelfButton.setTextColor(getResources().getColor(R.color.c_333333));
                addToBookshelfButton.setEnabled(true);
            }
            // The read button label is taken from the loaded novel's readButtonText.
            readForFreeButton.setText(this.novel.readButtonText);
        }

    }

    /**
     * Stores the tab holder that sits inside the list; onScroll copies state between it and the
     * overlay holder whenever pinning changes.
     */
    public void setSwitchHolder(TabSwitchHolder holder) {
        this.listSwitchHolder = holder;
    }
}
