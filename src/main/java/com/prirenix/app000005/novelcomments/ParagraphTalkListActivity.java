/*
 * A single request on create fetches the talk list for the chapter named by novel_id and
 * order_num. The response then sets the count line, the rows and the empty view. Nothing is
 * reloaded afterwards.
 */
package com.prirenix.app000005.novelcomments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.reader.talk.ParagraphTalkList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The talk about a chapter's paragraphs (extras novel_id, order_num, charpter_name): its count and
 * comments as the server lists them.
 */
public class ParagraphTalkListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paragraph_talk_list_activity);
        ((TextView) findViewById(R.id.paragraph_talk_title)).setText(getIntent().getStringExtra("charpter_name"));
        findViewById(R.id.paragraph_talk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", getIntent().getStringExtra("novel_id"));
        // order_num must be a String extra, because getStringExtra returns null for an int extra.
        params.put("order_num", getIntent().getStringExtra("order_num"));
        new ConnInfoApi("/paragraph/talk_list").get(params, new ResponseCallback<ParagraphTalkList>() {
            @Override
            public void onSuccess(ParagraphTalkList data) {
                ArrayList<String> rows = new ArrayList<>();
                for (CommentInfo c : data.comments) {
                    // Each row is the user name, a full-width colon, then the text. A user A
                    // writing hi gives "A：hi".
                    rows.add(c.userName + "：" + c.content);
                }
                ((TextView) findViewById(R.id.paragraph_talk_count)).setText(String.format("共%d条段评", data.totalNum));
                ((ListView) findViewById(R.id.paragraph_talk_list)).setAdapter(new ArrayAdapter<>(
                        ParagraphTalkListActivity.this, android.R.layout.simple_list_item_1, rows));
                // Shown only when the server sent no comments. data.comments must not be null, or
                // the loop above throws.
                findViewById(R.id.paragraph_talk_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
