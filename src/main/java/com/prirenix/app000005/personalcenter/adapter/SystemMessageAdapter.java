/*
 * Fills the same row layout as the interaction list but leaves the avatar alone. Each row's unread
 * dot follows SystemMessageHelper.checkReaded on the message_id. A tap saves the id as read and
 * posts ReddotEvent only when it was unread, then hides the dot and opens the link. The read state
 * lives in SystemMessageHelper, so a later redraw keeps the dot hidden.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.bean.ReddotEvent;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.personalcenter.SystemMessageHelper;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The system messages, each with a dot until read. A tap keeps the message's id as read
 * (SystemMessageHelper), tells the red dots, and opens the message's link.
 */
public class SystemMessageAdapter extends BaseListAdapter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    /**
     * Starts empty and is replaced by reference in setData.
     */
    private ArrayList<SystemMessageBean> data = new ArrayList<>();

    public SystemMessageAdapter(Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        }
        final SystemMessageBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(format.format(new Date(item.time * 1000)));
        final View unread = convertView.findViewById(R.id.v_msg_unread);
        // Set in both directions on every bind, since a reused row may still show the last
        // message's dot.
        unread.setVisibility(SystemMessageHelper.checkReaded(item.message_id) ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking first means a repeat tap neither saves the id again nor posts another
                // ReddotEvent.
                if (!SystemMessageHelper.checkReaded(item.message_id)) {
                    SystemMessageHelper.saveReadedId(item.message_id);
                    EventBus.getDefault().post(new ReddotEvent());
                }
                // Hidden on the captured view at once, so the dot goes away before any redraw.
                unread.setVisibility(View.GONE);
                // The link opens on every tap, whether the message was read or not.
                SchemaRouter.openSchema(context, item.schema);
            }
        });
        return convertView;
    }
}
