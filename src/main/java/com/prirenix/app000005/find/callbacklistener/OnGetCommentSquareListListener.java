/*
 * Result callback for one comment-square request: onSuccess must handle a null page, and onEnd
 * closes the request.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.CommentSquareList;

/**
 * Callback for CommentSquareModel.getCommentSquare; onSuccess may receive null.
 */
public interface OnGetCommentSquareListListener {
    void onSuccess(CommentSquareList data);

    void onEnd();
}
