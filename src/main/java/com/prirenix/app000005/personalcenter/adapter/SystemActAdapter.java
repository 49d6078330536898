/*
 * List adapter for the interaction messages. It uses the same row layout as the system messages,
 * item_system_message, but fills it differently: the avatar is shown and loaded, the title is the
 * user name and title joined by a space, and the unread dot is always hidden. The context comes in
 * through the constructor and serves both to inflate rows and to route taps through SchemaRouter.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The interaction messages: who did what, and when; a tap opens the message's link.
 */
public class SystemActAdapter extends BaseListAdapter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    /**
     * Starts empty, so nothing shows until setData is called; the list is kept by reference.
     */
    private ArrayList<SystemMessageBean> data = new ArrayList<>();

    public SystemActAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<SystemMessageBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old views; each field below is overwritten on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        }
        final SystemMessageBean item = data.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_msg_avatar);
        // Made visible on every bind rather than left to the layout's default, since this layout
        // is shared with the system messages.
        avatar.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(avatar, item.avatar, R.drawable.default_user_head_view);
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(item.user_name + " " + item.title);
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(format.format(new Date(item.time * 1000)));
        // These messages have no read state here, so the dot is hidden on every row.
        convertView.findViewById(R.id.v_msg_unread).setVisibility(View.GONE);
        // Taps are routed with the adapter's context, not the row's.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchema(context, item.schema);
            }
        });
        return convertView;
    }
}
