/*
 * Stand-in for the XListView library (com.limxing.xlistview), which no registry serves: a
 * ListView with pull-to-refresh at the top and load-more at the bottom, with the members the
 * app calls.
 */
package com.limxing.xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 120;

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private final TextView header;
    private final TextView footer;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = label(context);
        footer = label(context);
        footer.setText("点击加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        super.setOnScrollListener(this);
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 30, 0, 30);
        return t;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setText("点击加载更多");
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void autoRefresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            header.setText("正在刷新…");
            header.setVisibility(VISIBLE);
            listener.onRefresh();
        }
    }

    public void stopRefresh(boolean success) {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("点击加载更多");
    }

    /** Ends loading more and shows the text (e.g. that there is no more). */
    public void stopLoadMore(int textRes) {
        loadingMore = false;
        footer.setText(textRes);
    }

    private void startLoadMore() {
        if (pullLoadEnabled && !loadingMore && listener != null) {
            loadingMore = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    /**
     * This stub shows no header while the finger drags. It checks only on release: if the first
     * row is showing and the finger moved more than PULL_DISTANCE pixels down since ACTION_DOWN,
     * it refreshes. A 150-pixel pull refreshes, but a 100-pixel one does nothing. The XListView
     * library instead shows its pull header growing during the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > PULL_DISTANCE) {
                    autoRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
