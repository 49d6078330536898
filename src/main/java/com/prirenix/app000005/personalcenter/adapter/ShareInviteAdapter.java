/*
 * List adapter over ShareInviteBean rows showing avatar, nickname, reward and join time. It keeps
 * the list by reference and exposes it through getData, and setContext must be called before the
 * first getView because inflation uses the context.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean.ShareInviteBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The invite records: who joined, when, and what it earned.
 */
public class ShareInviteAdapter extends BaseListAdapter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 until setData is called.
     */
    private ArrayList<ShareInviteBean> data = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<ShareInviteBean> getData() {
        return data;
    }

    public void setData(ArrayList<ShareInviteBean> data) {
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
        // Rows are reused when the list passes one back; all four fields are overwritten on every
        // bind, so no old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_invite, parent, false);
        }
        ShareInviteBean item = data.get(position);
        // The default head drawable is passed as the fallback image.
        ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.iv_invite_avatar), item.avatar, R.drawable.default_user_head_view);
        ((TextView) convertView.findViewById(R.id.tv_invite_name)).setText(item.nickname);
        ((TextView) convertView.findViewById(R.id.tv_invite_reward)).setText(item.reward);
        ((TextView) convertView.findViewById(R.id.tv_invite_time)).setText(format.format(new Date(item.time * 1000)));
        return convertView;
    }
}
