/*
 * Shows a popup screen built entirely from Intent string extras: a status line, a recommendation
 * type, a cover URL, a novel name, an introduction, an HTML balance line and a link. onCreate
 * fills every view once and keeps only the link for later. The close button just finishes, while
 * the continue button hands the stored link to SchemaRouter and then finishes. Opening and closing
 * both use the same fade-in and fade-out animation pair.
 */
package com.prirenix.app000005.readthrough;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;

public class ReadThroughPopupActivity extends Activity implements View.OnClickListener {
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_through_popup_activity);
        findViewById(R.id.close_button).setOnClickListener(this);
        TextView statusTextView = findViewById(R.id.status_text_view);
        statusTextView.setText(getIntent().getStringExtra("status"));
        TextView recommendTypeTextView = findViewById(R.id.recommend_type_text_view);
        recommendTypeTextView.setText(getIntent().getStringExtra("type"));
        ImageView coverImageView = findViewById(R.id.cover_image_view);
        ImageLoader.loadImage(coverImageView, getIntent().getStringExtra("cover"));
        TextView novelNameTextView = findViewById(R.id.novel_name_text_view);
        novelNameTextView.setText(getIntent().getStringExtra("novel_name"));
        TextView novelIntroductionTextView = findViewById(R.id.novel_introduction_text_view);
        novelIntroductionTextView.setText(getIntent().getStringExtra("introduction"));
        // The balance extra arrives as HTML markup, for example a red font tag around the number,
        // so it goes through Html.fromHtml. A missing or empty value hides both the balance line
        // and the welcome text rather than leaving blank rows.
        String balance = getIntent().getStringExtra("account_balance");
        if (!TextUtils.isEmpty(balance)) {
            TextView accountBalanceTextView = findViewById(R.id.account_balance_text_view);
            accountBalanceTextView.setText(Html.fromHtml(balance));
            ((TextView) findViewById(R.id.continue_reading_text_view)).setText("欢迎继续阅读");
        } else {
            TextView accountBalanceTextView = findViewById(R.id.account_balance_text_view);
            accountBalanceTextView.setVisibility(View.GONE);
            TextView continueReadingTextView = findViewById(R.id.continue_reading_text_view);
            continueReadingTextView.setVisibility(View.GONE);
        }
        // Kept in a field because onClick reads it after onCreate has returned; it is null when
        // the sender omitted the extra.
        link = getIntent().getStringExtra("link");
        findViewById(R.id.continue_reading_button).setOnClickListener(this);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.continue_reading_button:
                SchemaRouter.openSchema(this, link);
                finish();
                break;
            default:
                break;
        }
    }
}
