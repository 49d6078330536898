/*
 * Shows the end-of-reading recommendation screen for one novel, identified by the NOVEL_ID extra.
 * onCreate reads the launch extras, wires the title bar and the retry view, attaches a
 * ReadThroughRecommendAdapter and fetches /Recommend/readThrough. On success the reply is stored
 * in readThroughData, and the title and the adapter switch on whether status is 1. An analytics
 * event is logged, and when the author's new book has a link, ReadThroughPopupActivity is launched
 * with ready-made display strings. Two header builders produce a continue header with a comments
 * shortcut and a reminder switch, and a finish header with sharing and read-time lines that reads
 * the stored reply.
 */
package com.prirenix.app000005.readthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.SimpleResponseHandler;
import platform.http.result.FailureResult;

/**
 * 通读推荐页
 */
public class ReadThroughRecommendActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTextView;
    private View loadFailView;
    private ListView listView;
    private ReadThroughRecommendAdapter adapter;
    private String novelId;
    /**
     * These four values come from the launch Intent and are used only to forward the same extras
     * to the comments screen.
     */
    private String coverUrl;
    private String novelName;
    private String author;
    private float rating;

    /**
     * Null until the first successful load; createFinishHeader reads it directly, so it must run
     * only after onSuccess has set it.
     */
    private ReadThroughData readThroughData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.read_through_recommend_activity);
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl = getIntent().getStringExtra("COVER_Url");
        novelName = getIntent().getStringExtra("NOVEL_NAME");
        // Falls back to 0 when the sender did not supply a rating.
        rating = getIntent().getFloatExtra("NOVEL_RATING", 0);
        author = getIntent().getStringExtra("AUTHOR");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.common_title_bar_title_text_view);
        ImageView titleBarRightButton = findViewById(R.id.common_title_bar_right_button);
        titleBarRightButton.setImageResource(R.drawable.home);
        titleBarRightButton.setOnClickListener(this);
        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setOnClickListener(this);
        listView = findViewById(R.id.list_view);
        adapter = new ReadThroughRecommendAdapter(this);
        listView.setAdapter(adapter);
        // The adapter gets the novel id before any data arrives, since loadData only fills it in
        // asynchronously.
        adapter.setNovelId(novelId);
        loadData();
    }

    /**
     * Every call sends a new request, including retries from the load-fail view, and each success
     * replaces readThroughData and the adapter contents.
     */
    private void loadData() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        new ConnInfoApi("/Recommend/readThrough").get(parameters, new ResponseCallback<ReadThroughData>() {
            @Override
            public void onSuccess(@NonNull ReadThroughData data) {
                readThroughData = data;
                // Status 1 means the book is finished: the title reads "好书推荐" and the event is
                // READ_THROUGH_FINISH_VIEW. Any other value, such as 0 or 2, is treated as still
                // running, with "未完待续" and READ_THROUGH_CONTINUE_VIEW.
                titleTextView.setText(data.status == 1 ? "好书推荐" : "未完待续");
                adapter.setData(data, data.status == 1);
                adapter.notifyDataSetChanged();
                // INVISIBLE hides the retry view but still keeps its layout space.
                loadFailView.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(ReadThroughRecommendActivity.this,data.status == 1?"READ_THROUGH_FINISH_VIEW":"READ_THROUGH_CONTINUE_VIEW");
                // The popup opens only when an author's new book is present and has a non-empty
                // link, so a later successful retry can open it again.
                if (data.authorNewBook != null && !TextUtils.isEmpty(data.authorNewBook.link)) {
                    Intent intent = new Intent(ReadThroughRecommendActivity.this, ReadThroughPopupActivity.class);
                    intent.putExtra("status", data.status == 1 ? "本书已完结，谢谢观看。" : "本书连载中，谢谢观看");
                    intent.putExtra("type", "推荐作者新书：");
                    intent.putExtra("cover", data.authorNewBook.cover);
                    intent.putExtra("novel_name", data.authorNewBook.novelName);
                    intent.putExtra("introduction", data.authorNewBook.introduction);
                    // For a balance of "120", the popup receives "您的账户余额：<font
                    // color='#ef3a3a'>120</font>书豆（书券）", which it renders with the number in red.
                    // An empty string makes the popup hide the balance line and the welcome line.
                    if (!TextUtils.isEmpty(data.authorNewBook.accountBalance)) {
                        intent.putExtra("account_balance", "您的账户余额：<font color='#ef3a3a'>" + data.authorNewBook.accountBalance + "</font>书豆（书券）");
                    } else {
                        intent.putExtra("account_balance", "");
                    }
                    intent.putExtra("link", data.authorNewBook.link);
                    startActivity(intent);
                }
            }

            @Override
            protected void onFailure(FailureResult error) {
                super.onFailure(error);
                // The now-visible fail view is clickable, and onClick routes that click back into
                // loadData for a retry.
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    class ContinueHeaderHolder {
        TextView commentButton;
        Switch pushSwitch;
    }

    class FinishHeaderHolder {
        TextView readTimeFirst;
        TextView readTimeSecond;
    }

    /**
     * The comments shortcut opens NovelCommentsActivity with the same extra keys this screen was
     * launched with.
     */
    View createContinueHeader(boolean openRemind) {
        View header = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_continue_header, null, false);
        TextView commentButton = header.findViewById(R.id.tv_rtr_gotocomment);
        final Switch pushSwitch = header.findViewById(R.id.switch_rtr_push);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReadThroughRecommendActivity.this, NovelCommentsActivity.class);
                intent.putExtra("NOVEL_ID", novelId);
                intent.putExtra("COVER_Url", coverUrl);
                intent.putExtra("NOVEL_NAME", novelName);
                intent.putExtra("AUTHOR", author);
                intent.putExtra("NOVEL_RATING", rating);
                startActivity(intent);
            }
        });
        // The initial state is set before the listener is attached, so showing the stored
        // preference does not send a reminder request.
        pushSwitch.setChecked(openRemind);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (AccountManager.getInstance().isLogin()) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("novel_id", novelId);
                    // Type "1" turns update reminders on and "2" turns them off, matching the two
                    // toast texts. Only success is handled, so the switch keeps the user's new
                    // position whatever the reply.
                    parameters.put("type", isChecked ? "1" : "2");
                    new ConnInfoApi("/remind/paragraph_update").get(parameters, new SimpleResponseHandler() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(isChecked ? "已开启更新提醒" : "已关闭更新提醒");
                        }
                    });
                } else {
                    pushSwitch.setChecked(!isChecked);
                    AccountManager.getInstance().login(ReadThroughRecommendActivity.this);
                }
            }
        });
        return header;
    }

    /**
     * The share button acts only once a loaded reply carries shareInfo; until then a tap does
     * nothing.
     */
    View createFinishHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.read_through_recommend_finish_header, null, false);
        FinishHeaderHolder holder = new FinishHeaderHolder();
        TextView readTimeFirst = header.findViewById(R.id.tv_rtr_finish_time_1);
        TextView readTimeSecond = header.findViewById(R.id.tv_rtr_finish_time_2);
        TextView share = header.findViewById(R.id.tv_rtr_share);
        header.setTag(holder);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readThroughData != null && readThroughData.shareInfo != null) {
                    ShareHelper.getInstance().shareLink(ReadThroughRecommendActivity.this, readThroughData.shareInfo.title, readThroughData.shareInfo.content, readThroughData.shareInfo.url, readThroughData.shareInfo.imageUrl);
                }
            }
        });
        // Each read-time line is shown only when its text is non-empty. Visibility is set
        // explicitly in both branches, so an empty text never leaves a blank row.
        if (TextUtils.isEmpty(readThroughData.readTimeText1)) {
            readTimeFirst.setVisibility(View.GONE);
        } else {
            readTimeFirst.setText(readThroughData.readTimeText1);
            readTimeFirst.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(readThroughData.readTimeText2)) {
            readTimeSecond.setVisibility(View.GONE);
        } else {
            readTimeSecond.setText(readThroughData.readTimeText2);
            readTimeSecond.setVisibility(View.VISIBLE);
        }
        return header;
    }

    /**
     * The back button only finishes, the home button leaves this activity in place and lets the
     * Intent flags handle the stack, and the fail view reloads.
     */
    @Override
    public void onClick(View view) {
        Intent homeIntent;
        switch (view.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.putExtra("PARAM_KEY_HANDLE_POPUP", false);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeActivity
                // in the task and delivers this Intent to that instance instead of creating
                // another one.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(homeIntent);
                break;
            case R.id.load_fail:
                loadData();
                break;
        }
    }
}
