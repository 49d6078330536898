/*
 * Shows banner items in a ViewPager as image pages, each with its own row of position dots, and
 * advances the pager every 3 seconds through a Handler that posts message 0. Calling setItems
 * replaces the data, resets the cached pages, starts the timer and sizes the pager from the first
 * banner's picture ratio. When this adapter is registered as the pager's page change listener,
 * each page selection restarts the 3-second delay, and that is what keeps the auto-scroll going.
 * Clicking a page opens the item's schema through SchemaRouter.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.bean.FindListObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private FindListObject.FindListItemObject[] items;
    /**
     * Inflated pages cached by position; instantiateItem reuses them, and setItems discards them
     * by allocating a new array.
     */
    private View[] views;
    private Handler handler;

    BannerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        // The handler holds this adapter through a WeakReference, so a pending delayed message
        // does not keep the adapter reachable.
        handler = new BannerHandler(this);
        // Detaching the pager drops any pending advance, so the timer does not fire while the
        // pager is off-screen; attaching it again restarts the timer.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (getCount() > 0) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeMessages(0);
            }
        });
    }

    /** Pages are made again for each setItems, so refreshed banners replace the ones shown. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A null list is ignored and the current banners stay shown. An empty list clears the pages
     * and does not start the timer.
     */
    public void setItems(ArrayList<FindListObject.FindListItemObject> dataItems) {
        if (dataItems != null) {
            items = dataItems.toArray(new FindListObject.FindListItemObject[dataItems.size()]);
            views = new View[dataItems.size()];
            notifyDataSetChanged();
            if (dataItems.size() > 0) {
                startAutoScroll();
            }

            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // Height is screen width times picture height/width; for example, a 1080 px wide
            // screen and a 750x300 picture give 1080 * 0.4 = 432 px.
            params.height = (int) (DensityUtils.getScreenWidth(context) * getRatio());
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // destroyItem only detaches the view, so a page that scrolls back in is re-added from the
        // cache instead of being inflated again.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.banner_item_image_view);
            ImageLoader.displayImage(imageView, items[position].pic.url, R.drawable.common_image_not_loaded_375_150);

            ViewGroup dotsViewGroup = (ViewGroup) view.findViewById(R.id.banner_item_dots_view_group);
            // Each page builds a dot for every item and marks only its own index; with 3 items,
            // page 1 gets normal, selected, normal.
            for (int i = 0; i < items.length; i++) {
                if (i != position) {
                    dotsViewGroup.addView(layoutInflater.inflate(R.layout.essence_fragment_list_banner_item_dot,
                            dotsViewGroup, false));
                }else {
                    dotsViewGroup.addView(layoutInflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected,
                            dotsViewGroup, false));
                }
            }

            // The item stored in the tag is what onClick reads back to find the schema to open.
            view.setTag(items[position]);
            view.setOnClickListener(this);

            views[position] = view;
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A manual swipe also lands here, so the next automatic advance comes 3 seconds after the
        // user's last page change.
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Removing first leaves at most one pending advance, so repeated calls do not stack
        // several timers.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && FindListObject.FindListItemObject.class.isInstance(v.getTag())) {
            FindListObject.FindListItemObject banner = (FindListObject.FindListItemObject) v.getTag();
            SchemaRouter.openSchema(context, banner.schema);
        }
    }

    // Moves to the next page; after the last one it jumps back to the first without animation
    private static class BannerHandler extends Handler {

        private final WeakReference<BannerAdapter> adapterRef;

        BannerHandler(BannerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // This does not post a new message itself; the next one comes from onPageSelected
                // after setCurrentItem. With 4 items, page 3 goes back to 0 without animation.
                int pos = adapter.viewPager.getCurrentItem();
                if (pos < adapter.items.length - 1) {
                    adapter.viewPager.setCurrentItem(pos + 1, true);
                }else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }
        }
    }

    public float getRatio() {
        if (items.length > 0) {
            FindListObject.PicSize pic = items[0].pic;
            try {
                // The float cast avoids integer division, so 300/750 gives 0.4 rather than 0. A
                // null pic throws on field access and is caught, giving 0.
                return (float) pic.height / pic.width;
            } catch (Exception ignored) {
                return 0.0F;
            }
        } else {
            return 0.0F;
        }
    }
}
