/*
 * List adapter over PersonalInfoObject.Content items. setContext and setData must be called before
 * the list asks for views, since inflation and routing use the context and the count reads data.
 * getView reuses convertView when given, fills three text fields, and sets a click listener that
 * passes the item's schema to SchemaRouter.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The entries of a personal page: title, text and time; a tap opens the entry's link.
 */
public class PersonalAdapter extends BaseListAdapter {
    /**
     * One formatter per adapter, used only from getView, with minute precision.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Context context;
    private ArrayList<PersonalInfoObject.Content> data = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, not a copy; nothing is redrawn here.
     */
    public void setData(ArrayList<PersonalInfoObject.Content> data) {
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
        // Rows are reused when the list passes one back; every field is overwritten below, so no
        // old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_content, parent, false);
        }
        final PersonalInfoObject.Content item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_content_text)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.tv_content_time)).setText(format.format(new Date(item.time * 1000)));
        // A new listener is set on every bind, so a reused row always opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchema(context, item.schema);
            }
        });
        return convertView;
    }
}
