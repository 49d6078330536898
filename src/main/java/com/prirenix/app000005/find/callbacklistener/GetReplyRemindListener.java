/*
 * Result callback for one reply-remind request: onSuccess carries the page, and onEnd marks the
 * request as finished.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.ReplyRmindListObject;

/**
 * Callback for CommentSquareModel.getReplyRemind; onSuccess may receive null.
 */
public interface GetReplyRemindListener {
    void onSuccess(ReplyRmindListObject data);

    void onEnd();
}
