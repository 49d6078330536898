/*
 * Pages through one of two message endpoints for the attached view, picked by the view's class,
 * and sends the view's mode and last id as parameters. A "new" load replaces the view's adapter
 * list, any other load appends to it, and the page size decides whether more can load. Every
 * outcome, login errors included, ends with the stop call that matches the mode.
 */
package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.personalcenter.SystemMessageActFragment;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Loads a message feed page by page (10 a page) into its view: the interaction messages for the
 * interaction tab, the system messages for the other. A feed that needs a signed-in user
 * answers CODE_NOT_LOGGED_IN, which the view shows as such.
 */
public class SystemMessagePresenter {
    /**
     * A not-logged-in error goes to the view's onUnlogin with the server's message instead of the
     * base error handling.
     */
    public static final int CODE_NOT_LOGGED_IN = 10001;
    private static final int PAGE_SIZE = 10;
    private SystemMessageView view;

    public void attachView(SystemMessageView view) {
        this.view = view;
    }

    public void loadData() {
        // Captured before the request so the callbacks act on the mode that was asked for, even if
        // the view changes meanwhile.
        final boolean refresh = "new".equals(view.getRefreshOrLoad());
        // Only a SystemMessageActFragment view reads the interaction list; every other view reads
        // the system list.
        String path = view instanceof SystemMessageActFragment ? "/message/interaction_list" : "/message/system_list";
        Map<String, String> params = new HashMap<>();
        params.put("type", view.getRefreshOrLoad());
        params.put("last_id", view.getLastId());
        // The reply parses to a plain list of messages, with no wrapper object around it.
        new ConnInfoApi(path).get(params, new ResponseCallback<ArrayList<SystemMessageBean>>() {
            @Override
            public void onSuccess(ArrayList<SystemMessageBean> data) {
                if (refresh) {
                    view.getAdapterList().clear();
                }
                view.getAdapterList().addAll(data);
                view.notifyDataChange();
                // For example 3 messages end paging and 10 leave it on, so a last page of exactly
                // 10 costs one more request, which returns fewer and then ends paging.
                if (data.size() < PAGE_SIZE) {
                    view.noLoadMore();
                } else {
                    view.haveLoadMore();
                }
                stop(refresh);
            }

            @Override
            protected void onError(ErrorResult error) {
                // Login errors skip super.onError, so the base handling does not run for them; the
                // stop still does.
                if (error.code == CODE_NOT_LOGGED_IN) {
                    view.onUnlogin(error.message);
                } else {
                    super.onError(error);
                }
                stop(refresh);
            }

            @Override
            protected void onFailure(FailureResult failure) {
                super.onFailure(failure);
                stop(refresh);
            }
        });
    }

    private void stop(boolean refresh) {
        if (refresh) {
            view.stopRefresh();
        } else {
            view.stopLoadMore();
        }
    }
}
