/*
 * Builds a hot-comment list: bind clears the container and, for each novel in the channel,
 * inflates one row showing the comment and the book's cover, name, tag, author, introduction,
 * audio marker and comic hint. Before each row is built, the channel's type and title are copied
 * into the novel, so the row's click can log them to analytics and then open the novel's link.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HotCommentHolder {
    Context context;
    TextView titleView;
    LinearLayout listContainer;

    public HotCommentHolder(View view) {
        context = view.getContext();
        titleView = view.findViewById(R.id.reader_hot_comment_title_text_view);
        listContainer = view.findViewById(R.id.ll_list);
    }

    public void bind(EssenceChannel item) {
        titleView.setText(item.title);
        // Rows are rebuilt from scratch on every bind; without this, rebinding a recycled view
        // would append a second copy of each row.
        listContainer.removeAllViews();
        if (item.novels != null && item.novels.size() > 0) {
            for (Novel data : item.novels) {
                // This writes to the shared Novel objects, and these two values are what the click
                // handler later sends as the event's type and template.
                data.channelType = item.type;
                data.channelTitle = item.title;
                bindNovel(data);
            }
        }
    }

    void bindNovel(final Novel novel1) {
        // The row is inflated with no parent, so the layout_ attributes on its root are not
        // applied; addView later gives it the container's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment_item, null);
        TextView tvComment = view.findViewById(R.id.tv_comment);
        RelativeLayout novel1View = view.findViewById(R.id.novel_view);
        ImageView novel1CoverImageView = novel1View.findViewById(R.id.novel_cover_image_view);
        TextView novel1NameTextView = novel1View.findViewById(R.id.novel_name_text_view);
        TextView novel1TagTextView = novel1View.findViewById(R.id.novel_tag_text_view);
        TextView novel1AuthorTextView = novel1View.findViewById(R.id.novel_author_text_view);
        TextView novel1IntroductionTextView = novel1View.findViewById(R.id.novel_introduction_text_view);
        View novel1AudioSeparatorView = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        View novel1AudioImageView = novel1View.findViewById(R.id.novel_audio_image_view);
        TextView comicHintView = novel1View.findViewById(R.id.tv_comic_hint);
        tvComment.setText(novel1.comment);
        ImageLoader.displayImage(novel1CoverImageView, novel1.coverUrl, R.drawable.common_image_not_loaded_70_90);
        novel1NameTextView.setText(novel1.name);
        novel1TagTextView.setText(novel1.tag);
        novel1AuthorTextView.setText(novel1.author);
        novel1IntroductionTextView.setText(novel1.introduction);
        // Only the value 1 counts as audio. INVISIBLE hides the separator and icon but keeps their
        // space, so the other text does not shift.
        if (novel1.audio == 1) {
            // audio novel
            novel1AudioSeparatorView.setVisibility(View.VISIBLE);
            novel1AudioImageView.setVisibility(View.VISIBLE);
        } else {
            novel1AudioSeparatorView.setVisibility(View.INVISIBLE);
            novel1AudioImageView.setVisibility(View.INVISIBLE);
        }

        novel1CoverImageView.setTag(novel1);
        novel1NameTextView.setTag(novel1);
        novel1TagTextView.setTag(novel1);
        novel1AuthorTextView.setTag(novel1);
        novel1IntroductionTextView.setTag(novel1);
        novel1View.setTag(novel1);
        // The hint is GONE, taking no space, when the text is null or empty.
        if (TextUtils.isEmpty(novel1.comicHint)) {
            comicHintView.setVisibility(View.GONE);
        } else {
            comicHintView.setVisibility(View.VISIBLE);
            comicHintView.setText(novel1.comicHint);
        }
        // The whole row is the click target. The event is logged with the channel type and title
        // before the novel's link is opened.
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                HashMap<String, String> par = new HashMap<>();
                par.put("type", novel1.channelType);
                par.put("template", novel1.channelTitle);
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", par);
                SchemaRouter.openSchema(context, novel1.link);
            }
        });
        // Rows are appended in the order of the novels list.
        listContainer.addView(view);
    }
}
