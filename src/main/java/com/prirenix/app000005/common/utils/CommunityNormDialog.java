/*
 * Builds and shows an alert with a fixed title, the rules message and agree and cancel buttons,
 * and returns the dialog already showing. Each button calls its listener when one was given; with
 * a null listener the button only closes the dialog.
 */
package com.prirenix.app000005.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The community rules a user agrees to before writing a comment: agree or cancel.
 */
public class CommunityNormDialog {
    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    static final String MESSAGE = "发表评论请遵守社区规范：友善交流，不发布违法、广告及人身攻击内容。";

    public static AlertDialog show(Context context, final OnCancelListener onCancel, final OnConfirmListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setTitle("社区规范")
                .setMessage(MESSAGE)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing the agreement is left to the listener; LoginChecker wraps this
                        // one to keep it.
                        if (onConfirm != null) {
                            onConfirm.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onCancel();
                        }
                    }
                })
                .show();
    }
}
