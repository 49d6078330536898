/*
 * Shows the feedback conversation in a ListView through an ArrayAdapter over the lines list. The
 * first list request and every send both use TalkCallback, which replaces all lines with the
 * returned items, so a send's response is taken as the whole conversation. Each item becomes one
 * line of text prefixed by who spoke.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feedback: the conversation with customer service (/feedback/list) and a box to send more
 * (/feedback/send).
 */
public class TalkActivity extends BaseActivity {
    /** One line of the conversation; from is "user" or "service". */
    public static class FeedbackItem {
        /**
         * Fields start as empty strings rather than null.
         */
        public String from = "";
        public String content = "";
    }

    /**
     * The adapter holds this same list, so the view updates by changing it and calling
     * notifyDataSetChanged; it must not be replaced.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("意见反馈");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.lv_talk)).setAdapter(adapter);
        final EditText input = findViewById(R.id.et_talk);
        findViewById(R.id.btn_talk_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing; input of only spaces is sent as typed.
                if (TextUtils.isEmpty(input.getText())) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("content", input.getText().toString());
                // The box is cleared before the request, so the typed text is gone whether or not
                // the send succeeds.
                input.setText("");
                new ConnInfoApi("/feedback/send").post(params, new TalkCallback());
            }
        });
        // Sent with null parameters.
        new ConnInfoApi("/feedback/list").get(null, new TalkCallback());
    }

    /**
     * Shared by both requests; the result replaces the lines instead of being appended.
     */
    private class TalkCallback extends ResponseCallback<ArrayList<FeedbackItem>> {
        @Override
        public void onSuccess(ArrayList<FeedbackItem> data) {
            lines.clear();
            for (FeedbackItem item : data) {
                // Any from other than exactly "service", an empty one included, gets the user's
                // prefix.
                lines.add(("service".equals(item.from) ? "客服: " : "我: ") + item.content);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
