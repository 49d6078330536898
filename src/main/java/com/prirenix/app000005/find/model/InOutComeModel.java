/*
 * Requests one page of the user's red packet records from /redpacket/mypacket and reports back
 * through a GetInOutComeListener. The three string arguments go into the query unchanged,
 * alongside the user id and token from AccountManager. The response is parsed as a
 * PurchaseHistoryObject and passed to onSuccess, possibly as null. onEnd follows the base
 * handler's end hook.
 */
package com.prirenix.app000005.find.model;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import platform.http.responsehandler.AmbJsonResponseHandler;

public final class InOutComeModel {

    public final void getDataList(@NotNull String financial_type, @NotNull String type,
                                     @NotNull String last_id,
                                     @NotNull final GetInOutComeListener listener){

        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        // last_id is the paging key for this list, where the comment requests page by add time
        // instead.
        params.put("last_id",last_id);
        params.put("financial_type",financial_type);
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("token",AccountManager.getInstance().getToken());
        new ConnInfoApi("/redpacket/mypacket").get(params, new AmbJsonResponseHandler<PurchaseHistoryObject>() {
            @Override
            public void success(@Nullable PurchaseHistoryObject data) {
                listener.onSuccess(data);
            }



            @Override
            public void end() {
                super.end();
                listener.onEnd();
            }
        });

    }
}
