/*
 * Pages through the invite list endpoint for the attached view: the view's type and last time go
 * out as query parameters, and each reply is merged into the view's own list. A refresh clears
 * that list first, while a load-more appends to it. Every outcome ends with the stop call that
 * matches the mode, so the right indicator closes.
 */
package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView;

import java.util.HashMap;
import java.util.Map;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Loads the user's invite records page by page (10 a page) into its view.
 */
public class ShareInvitePresenter {
    /**
     * A page shorter than this is taken as the last one; for example 7 records turn load-more off,
     * while 10 keep it on.
     */
    private static final int PAGE_SIZE = 10;
    private ShareInviteView view;

    public void attachView(ShareInviteView view) {
        this.view = view;
    }

    public void loadData() {
        // Captured before the request so the callbacks clear and stop by the mode that was asked
        // for, even if the view's type changes meanwhile.
        final boolean refresh = "new".equals(view.getType());
        Map<String, String> params = new HashMap<>();
        params.put("type", view.getType());
        params.put("last_time", view.getLastTime());
        new ConnInfoApi("/share/invite_list").get(params, new ResponseCallback<ShareInviteListBean>() {
            @Override
            public void onSuccess(ShareInviteListBean data) {
                if (refresh) {
                    view.getDataList().clear();
                }
                view.getDataList().addAll(data.list);
                view.notifyDataChanged();
                if (data.list.size() < PAGE_SIZE) {
                    view.noLoadMore();
                } else {
                    view.haveLoadMore();
                }
                stop(refresh);
            }

            @Override
            protected void onError(ErrorResult error) {
                // The base callback still handles the error; only the stop is added.
                super.onError(error);
                stop(refresh);
            }

            @Override
            protected void onFailure(FailureResult failure) {
                super.onFailure(failure);
                stop(refresh);
            }
        });
    }

    /**
     * Ends the indicator that started the load: the refresh indicator for a "new" load, the
     * load-more one otherwise.
     */
    private void stop(boolean refresh) {
        if (refresh) {
            view.stopRefresh();
        } else {
            view.stopLoadMore();
        }
    }
}
