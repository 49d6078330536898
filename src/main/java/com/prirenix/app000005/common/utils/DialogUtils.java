/*
 * Each method builds an AlertDialog, adds the title only when it is non-empty, shows the dialog
 * and returns it, so the caller may dismiss it later; showMessage does the same as showTipDialog.
 * createStandardDialog only constructs a StandardDialog.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Plain alert dialogs: a message with an OK button, and a confirm/cancel question.
 */
public class DialogUtils {
    public static AlertDialog showTipDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // Without a title the dialog shows just the message, with no empty title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public static AlertDialog showMessage(Activity activity, String title, String message) {
        return showTipDialog(activity, title, message);
    }

    /** Asks; onConfirm runs when the user agrees, cancel only closes the dialog. */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                DialogInterface.OnClickListener onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /** A plain dialog for the caller to fill and show. */
    public static StandardDialog createStandardDialog(Context context) {
        return new StandardDialog(context);
    }
}
