/*
 * Shows a reading-report pop-up whose text is HTML, with a close button that finishes it.
 * Subclasses override content() to read a different extra; onCreate calls it once.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.model.ActualReadResult;

/**
 * The daily pop-up of the reading report: its content (extra "DailyPop") and a close button.
 */
public class DailyPopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_pop_activity);
        // content() is the hook subclasses override. A null result shows an empty text, and any
        // other value is rendered with Html.fromHtml.
        String content = content();
        ((TextView) findViewById(R.id.reader_pop_content)).setText(Html.fromHtml(content == null ? "" : content));
        findViewById(R.id.reader_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String content() {
        ActualReadResult.DailyPop pop = (ActualReadResult.DailyPop) getIntent().getSerializableExtra("DailyPop");
        // No "DailyPop" extra gives null.
        return pop == null ? null : pop.content;
    }
}
