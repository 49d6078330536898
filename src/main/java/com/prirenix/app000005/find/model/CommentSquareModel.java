/*
 * Fetches two paged lists for the comment area from the server over GET: the comment square feed
 * and the reply reminder list. Both methods build the same parameters: the current user id and
 * token from the AccountManager singleton, plus a last_add_time cursor. Each hands the parsed JSON
 * result to the caller's listener. The listener gets onSuccess with data that may be null, and
 * onEnd from the handler's end hook after the base end logic has run.
 */
package com.prirenix.app000005.find.model;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import platform.http.responsehandler.AmbJsonResponseHandler;

public final class CommentSquareModel {
    public final void getCommentSquare(@NotNull String lastParameter, @NotNull final OnGetCommentSquareListListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("token",AccountManager.getInstance().getToken());
        // The cursor is passed through unchanged, so the caller sets its format and its first-page
        // value.
        params.put("last_add_time",lastParameter);
        new ConnInfoApi("/Comment/comment_square").get(params, new AmbJsonResponseHandler<CommentSquareList>() {
            @Override
            public void success(@Nullable CommentSquareList data) {
                listener.onSuccess(data);
            }

            @Override
            public void end() {
                // Base end handling runs before the listener, so whatever it does comes before the
                // caller's onEnd.
                super.end();
                listener.onEnd();
            }
        });
    }

    public final void getReplyRemind(@NotNull String lastParameter,@NotNull final GetReplyRemindListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("token",AccountManager.getInstance().getToken());
        params.put("last_add_time",lastParameter);
        // Same parameters as getCommentSquare; only the endpoint and the parsed result type
        // differ.
        new ConnInfoApi("/Comment/reply_comment_remind_list").get(params, new AmbJsonResponseHandler<ReplyRmindListObject>() {
            @Override
            public void success(@Nullable ReplyRmindListObject data) {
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
