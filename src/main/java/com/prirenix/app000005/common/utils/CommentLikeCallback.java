/*
 * Passed to CommentLikeRequest.like, and run after the like button shows the new count.
 */
package com.prirenix.app000005.common.utils;

/**
 * Told when the server has taken a like of a comment.
 */
public interface CommentLikeCallback {
    void onSuccess();
}
