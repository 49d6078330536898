/*
 * send trims the text, stops empty input with a toast, and posts novel_id, content and rating. The
 * loading indicator is hidden in onFinish, so it clears whether the request succeeds or fails. On
 * success, a DetailRefreshEvent goes out on the default EventBus, and any registered subscriber
 * reacts before this screen closes.
 */
package com.prirenix.app000005.novelcomments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.DetailRefreshEvent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.SimpleResponseHandler;

/**
 * Writes a comment on a book (extras NOVEL_ID, NOVEL_NAME, AUTHOR, COVER_Url, NOVEL_RATING): a rating
 * and the text, sent to the server. Once it is stored the detail page reloads to show it and the
 * screen closes.
 */
public class WriteCommentActivity extends BaseActivity {
    private EditText contentText;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(R.string.write_comment_title);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fills the header with the same code the comments list uses, so this screen needs the
        // same extra keys.
        NovelCommentsActivity.bindBook(this);
        contentText = findViewById(R.id.write_comment_edit_text);
        ratingBar = findViewById(R.id.write_comment_rating_bar);
        findViewById(R.id.write_comment_send_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimming first means text made only of whitespace counts as empty and is never sent.
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.write_comment_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", getIntent().getStringExtra("NOVEL_ID"));
        params.put("content", content);
        // getRating returns a float, so the value goes out with a decimal point, such as "4.0" or
        // "3.5".
        params.put("rating", String.valueOf(ratingBar.getRating()));
        showLoading();
        new ConnInfoApi("/Comment/write_comment").post(params, new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                // Posted before finish, so subscribers hear of the new comment even though this
                // screen is closing.
                EventBus.getDefault().post(new DetailRefreshEvent());
                hideKeyboard();
                finish();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
