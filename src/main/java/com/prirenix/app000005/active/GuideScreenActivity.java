/*
 * Base class for the guide screens. onCreate inflates the shared layout and wires both buttons;
 * subclasses call show() in their own onCreate after super.onCreate and may override onAction. The
 * views are found in onCreate, so show() must not run before it.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The guide screens the guide queue starts: a title, a text, an action button and a close
 * button. The action opens the screen's link, if any, and closes; close just closes.
 */
public abstract class GuideScreenActivity extends BaseActivity {
    /**
     * Found in onCreate and protected so subclasses can reach them after show().
     */
    protected TextView titleView;
    protected TextView contentView;
    protected TextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_screen);
        titleView = findViewById(R.id.guide_title);
        contentView = findViewById(R.id.guide_content);
        actionView = findViewById(R.id.guide_action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAction runs before finish, so a subclass can still use the activity, for
                // example to open a link, as it closes.
                onAction();
                finish();
            }
        });
        findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the texts; an empty action text hides the action button. */
    protected void show(String title, String content, String action) {
        titleView.setText(title);
        contentView.setText(content);
        actionView.setText(action);
        actionView.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
    }

    /** What the action button does before the screen closes. */
    protected void onAction() {
    }

    /**
     * A null or empty link is skipped, so the action button then only closes the screen.
     */
    protected void openSchema(String schema) {
        if (!TextUtils.isEmpty(schema)) {
            SchemaRouter.openSchema(this, schema);
        }
    }
}
