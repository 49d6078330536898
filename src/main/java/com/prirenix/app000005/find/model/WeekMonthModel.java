/*
 * Loads a leaderboard list from /top/lists for a given name and numeric type, sent with the
 * current user id and token. The parsed BoardListBean goes to onSuccess, possibly as null. When
 * the request fails, the base handler's failed logic runs first, and then the listener gets
 * onFailed with no details of the failure.
 */
package com.prirenix.app000005.find.model;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class WeekMonthModel {
    public final void getData(@NotNull String name, int type, @NotNull final OnGetWeekOrMonthListener listener){
        HashMap<String,String> parameters = new HashMap<>();
        parameters.put("userid", AccountManager.getInstance().getUserId());
        parameters.put("token",AccountManager.getInstance().getToken());
        parameters.put("name",name);
        // The int is turned into its decimal string, for example 2 becomes "2", because the
        // parameter map holds only strings.
        parameters.put("type",String.valueOf(type));
        new ConnInfoApi("/top/lists").get(parameters, new AmbJsonResponseHandler<BoardListBean>() {
            @Override
            public void success(@Nullable BoardListBean data) {
                listener.onSuccess(data);
            }

            @Override
            protected void failed(@Nullable FailedResult result) {
                super.failed(result);
                listener.onFailed();
            }
        });
    }
}
