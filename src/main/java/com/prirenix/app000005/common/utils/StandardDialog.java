/*
 * Wraps an AlertDialog.Builder: callers set the message and the one button, then call show, which
 * builds and shows a dialog from everything set so far. Changes made after show do not reach the
 * dialog already on screen.
 */
package com.prirenix.app000005.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

/**
 * The app's plain dialog: a message and one button, whose text may carry HTML (a coloured label).
 * The button runs its listener and closes the dialog.
 */
public class StandardDialog {
    private final AlertDialog.Builder builder;

    public StandardDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    /**
     * The HTML is parsed into styled text for the label. The dialog's click becomes a call to the
     * View listener with a null view, so a listener must not use its argument. A null listener
     * only closes the dialog.
     */
    public void setPositiveButton(String htmlText, final View.OnClickListener listener) {
        builder.setPositiveButton(Html.fromHtml(htmlText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    public void show() {
        builder.show();
    }
}
