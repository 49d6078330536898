/*
 * Reads the title, content, button texts and yesSchema from its intent and shows one AlertDialog,
 * and the activity lives only as long as that dialog. The yes button routes yesSchema through
 * SchemaRouter while the activity still exists, and the dismissal that follows then finishes the
 * screen.
 */
package com.prirenix.app000005.common.utils.schema;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.prirenix.app000005.common.push.SchemaRouter;

/**
 * A see-through screen that shows the dialog of a "dialog" link (title, content, a yes button
 * that follows yesSchema, a no button that closes), so the link can be opened from a service too.
 */
public class SchemaDialogActivity extends AppCompatActivity {
    /**
     * These are the extra names DialogSchemaHandler copies from the link. Both classes rely on
     * this one list, so a new field must be added here.
     */
    static final String[] PARAMS = {"title", "content", "yesText", "yesSchema", "noText"};

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once into a final local so the click listener can use it. An empty or missing link
        // makes the yes button only close the dialog.
        final String yesSchema = getIntent().getStringExtra("yesSchema");
        dialog = new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setMessage(getIntent().getStringExtra("content"))
                .setPositiveButton(text("yesText", android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!TextUtils.isEmpty(yesSchema)) {
                            SchemaRouter.openSchema(SchemaDialogActivity.this, yesSchema);
                        }
                    }
                })
                .setNegativeButton(text("noText", android.R.string.cancel), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // However the dialog closes (either button, back, or a tap outside), the
                        // activity finishes with it. The cancel button's null listener still
                        // closes the dialog and so ends up here.
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    private String text(String key, int fallback) {
        String value = getIntent().getStringExtra(key);
        // Missing or empty texts fall back to the given platform string; for example, no yesText
        // gives android.R.string.ok.
        return TextUtils.isEmpty(value) ? getString(fallback) : value;
    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed while the dialog is showing, the dialog is dismissed first
        // so its window does not outlive the activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
