/*
 * Keeps a copy of the channels and maps each channel's type to a view type by its index in
 * TEMPLATES, with one extra type for anything else. getView inflates a row and its holder only
 * when the list gives no view to reuse, then binds the channel through whichever holder the row
 * carries. Because the list reuses rows only within the same view type, a reused row always holds
 * the holder for its template.
 */
package com.prirenix.app000005.essence.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.essence.EssenceChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The essence list: one row per channel, made and bound by the holder of its template. A
 * template this version does not know gets an empty row.
 */
public class EssenceChannelAdapter extends BaseListAdapter {
    /**
     * The order gives the view type numbers and must match the cases in getView: "banner" 0, "3s"
     * 1, "6s" 2, "8s" 3, "hot_comment" 4, "tag" 5.
     */
    private static final List<String> TEMPLATES = Arrays.asList("banner", "3s", "6s", "8s", "hot_comment", "tag");
    private final ArrayList<EssenceChannel> channels = new ArrayList<>();

    public void setChannels(List<EssenceChannel> list) {
        // Copies the caller's list rather than keeping it, then calls the base adapter's refresh.
        channels.clear();
        channels.addAll(list);
        refresh();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public EssenceChannel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Six templates plus one for unknown ones, which makes 7 types.
        return TEMPLATES.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TEMPLATES.indexOf(getItem(position).type);
        // For example, type "8s" gives 3, and an unknown or empty type gives 6.
        return type < 0 ? TEMPLATES.size() : type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EssenceChannel item = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.essence_fragment_list_banner, parent, false);
                    convertView.setTag(new BannerHolder(convertView));
                    break;
                case 1:
                    // "3s" and "6s" share the 6s layout but get different holders.
                    convertView = inflater.inflate(R.layout.essence_fragment_list_6s, parent, false);
                    convertView.setTag(new ThreeBookHolder(convertView));
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.essence_fragment_list_6s, parent, false);
                    convertView.setTag(new SixBookHolder(convertView));
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.essence_fragment_list_8s, parent, false);
                    convertView.setTag(new EightBookHolder(convertView));
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.essence_fragment_list_reader_hot_comment, parent, false);
                    convertView.setTag(new HotCommentHolder(convertView));
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.essence_fragment_list_tag, parent, false);
                    convertView.setTag(new TagListHolder(convertView));
                    break;
                // Type 6 gets a bare view with no tag. When such a view is reused, no holder
                // matches below, so it is returned as it is.
                default:
                    return new View(parent.getContext());
            }
        }
        // Binding goes by the holder's class. Only the tag holder also needs a context, which it
        // takes from the parent list.
        Object holder = convertView.getTag();
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bind(item);
        } else if (holder instanceof ThreeBookHolder) {
            ((ThreeBookHolder) holder).bind(item);
        } else if (holder instanceof SixBookHolder) {
            ((SixBookHolder) holder).bind(item);
        } else if (holder instanceof EightBookHolder) {
            ((EightBookHolder) holder).bind(item);
        } else if (holder instanceof HotCommentHolder) {
            ((HotCommentHolder) holder).bind(item);
        } else if (holder instanceof TagListHolder) {
            ((TagListHolder) holder).bind(parent.getContext(), item);
        }
        return convertView;
    }
}
