/*
 * Sends one like request for a comment and drives the button's state from the response: the button
 * is disabled from send to finish and updated only on success.
 */
package com.prirenix.app000005.common.utils;

import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.request.ConnInfoApi;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.SimpleResponseHandler;

/**
 * Likes a comment on the server (type "1"). The like button is disabled while the request runs,
 * so a second tap sends nothing; once the like is taken the button shows one more like, checked.
 */
public class CommentLikeRequest {
    private static final String PATH = "/Comment/like";

    public static void like(String commentId, final TextView likeButton, String type, final CommentLikeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("type", type);
        // Disabled before the request goes out; onFinish enables it again.
        likeButton.setEnabled(false);
        new ConnInfoApi(PATH).post(params, new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                // The new count comes from the button's own text, e.g. "41" becomes "42"; that
                // text must be a plain integer, or parseInt throws.
                likeButton.setText(String.valueOf(Integer.parseInt(likeButton.getText().toString()) + 1));
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFinish() {
                likeButton.setEnabled(true);
            }
        });
    }
}
