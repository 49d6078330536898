/*
 * Turns a MagicIndicator into a horizontal strip of icon-and-title entries, one for each element
 * of a FindListObject's list; here the indicator acts as a menu row rather than as a pager title
 * bar. bindItem stores the data and rebuilds the navigator adapter, which creates an ItemView for
 * each entry and shows its red dot from ReddotStats by item id. A click logs an analytics event
 * with the title, opens the item's schema and then clears that red dot. updateUI reads data
 * directly, so bindItem or setData must supply it first. Companion creates the bare indicator that
 * the constructor then fills.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.ReddotView;
import com.prirenix.app000005.find.bean.FindListObject;
import com.prirenix.app000005.find.reddot.ReddotStats;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class FindItemMultiIconHolder {

    @NonNull private MagicIndicator convertView;

    /**
     * Attached to the indicator in the constructor; setCommonNavigator only replaces this field
     * and does not call setNavigator again.
     */
    @NonNull private CommonNavigator commonNavigator;

    @Nullable
    private FindListObject data;

    @NonNull
    public MagicIndicator getConvertView() {
        return convertView;
    }

    public void setConvertView(@NonNull MagicIndicator convertView) {
        this.convertView = convertView;
    }

    public void setCommonNavigator(@NonNull CommonNavigator commonNavigator) {
        this.commonNavigator = commonNavigator;
    }

    @NonNull
    public CommonNavigator getCommonNavigator() {
        return commonNavigator;
    }

    public void setData(@Nullable FindListObject data) {
        this.data = data;
    }

    @Nullable
    public FindListObject getData() {
        return data;
    }

    public FindItemMultiIconHolder(@NonNull MagicIndicator view) {
        convertView = view;
        commonNavigator = new CommonNavigator(convertView.getContext());
        convertView.setNavigator(commonNavigator);
        convertView.setBackgroundResource(R.color.c_ffffff);
        // Only vertical padding of 10 dp is set, converted to pixels for the screen density; the
        // sides stay at 0.
        convertView.setPadding(0, DensityUtils.dp2px(convertView.getContext(), 10), 0, DensityUtils.dp2px(convertView.getContext(), 10));
    }

    public void bindItem(@NonNull final FindListObject item) {
        data = item;
        updateUI();
    }

    public void updateUI() {
        // Up to 4 entries share the strip's width in adjust mode; with 5 or more, each keeps its
        // own width of at least 80 dp and the row scrolls.
        commonNavigator.setAdjustMode(data.list.size() <= 4);
        // Every call installs a new adapter, so all title views are built again from the current
        // data.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return data.list.size();
            }

            @Override
            public IPagerTitleView getTitleView(@NonNull final Context context, final int index) {
                final ItemView titleView = new ItemView(context);
                titleView.setMinimumWidth(DensityUtils.dp2px(context, 80));
                titleView.setData(data.list.get(index));
                // The red dot is shown when the view is built, keyed by the entry's id, so its
                // state comes from ReddotStats and not from the list data.
                ReddotStats.tracker.showReddot(titleView.getReddot(), data.list.get(index).id);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured, and data.list is read at click time, so the click
                        // uses whatever list the holder holds when it is tapped.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("title", data.list.get(index).title);
                        MobclickAgent.onEvent(context, "FIND_ITEM_CLICK", map);
                        SchemaRouter.openSchema(context, data.list.get(index).schema);
                        // The red dot is cleared only after the schema has been opened, for the
                        // same id that was used to show it.
                        ReddotStats.tracker.clearReddot(titleView.getReddot(), data.list.get(index).id);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(@NonNull Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Zero alpha: the indicator line is not visible
                indicator.setColors(0x00ffffff);
                return indicator;
            }
        });
    }

    /**
     * An inner class, so each instance keeps a reference to the enclosing holder. Its selection
     * callbacks are empty, so entries look the same whether selected or not.
     */
    public final class ItemView extends RelativeLayout implements IPagerTitleView {

        public ItemView(Context context) {
            super(context);
            initUI();
        }

        public ItemView(Context context, AttributeSet attributes) {
            super(context, attributes);
            initUI();
        }

        public ItemView(Context context, AttributeSet attributes, int defStyleAttr) {
            super(context, attributes, defStyleAttr);
            initUI();
        }

        public void initUI() {
            // Inflating with attachToRoot set adds the layout's children to this RelativeLayout;
            // each constructor calls this, so the three child fields are set before setData.
            LayoutInflater.from(getContext()).inflate(R.layout.find_list_item_multi_item, this, true);
            image = (ImageView) findViewById(R.id.iv_find_item_multi);
            text = (TextView) findViewById(R.id.tv_find_item_multi);
            reddot = (ReddotView) findViewById(R.id.reddot_find_item_multi);
        }

        public void setData(@NonNull FindListObject.FindListItemObject item) {
            // The icon loads without a placeholder; only the title view is null-checked before
            // use.
            ImageLoader.displayImage(image, item.iconUrl);
            if (text != null) {
                text.setText(item.title);
            }
        }

        @Override
        public void onSelected(int index, int totalCount) {

        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }

        @Override
        public void onDeselected(int index, int totalCount) {

        }

        @Nullable
        public ImageView getImage() {
            return image;
        }

        public void setImage(@Nullable ImageView image) {
            this.image = image;
        }

        @Nullable
        public TextView getText() {
            return text;
        }

        public void setText(@Nullable TextView text) {
            this.text = text;
        }

        @Nullable
        public ReddotView getReddot() {
            return reddot;
        }

        public void setReddot(@Nullable ReddotView reddot) {
            this.reddot = reddot;
        }

        @Nullable private ImageView image;

        @Nullable private TextView text;

        @Nullable private ReddotView reddot;
    }

    /**
     * Builds a new MagicIndicator from the context alone; the parent is not used, and the result
     * is not attached to it.
     */
    public static final class Companion {

        @NonNull
        public MagicIndicator getConvertView(@NonNull Context context, @NonNull ViewGroup parent) {
            return new MagicIndicator(context);
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
