/*
 * Shows up to four rows of filter choices, each a title plus a strip of clickable labels, and
 * highlights the label at each group's selectedIndex. A click in rows 1 to 3 stores that column as
 * the group's selectedIndex, recolours the labels, and passes the whole list to the registered
 * listener and the paired FilterViewSmall. A click in row 0 instead swaps in the list stored in
 * dataList at that column and carries the current selections over to it. setData can also
 * preselect labels by id by posting clicks that run after the rows are built.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.find.bean.FilterItemBean;
import com.prirenix.app000005.find.bean.FilterItemBean.FilterObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterViewBig extends LinearLayout {
    /**
     * Title labels for rows 0 to 3, in layout order; index i pairs with rowContainers index i and
     * data index i.
     */
    ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * refreshColors reads child j of each container as the label of filter object j, so a
     * container must hold only those labels, in order.
     */
    ArrayList<LinearLayout> rowContainers = new ArrayList<>();
    int normalColor;
    int selectedColor;
    private FilterViewSmall smallFilter;
    /**
     * Alternative filter lists indexed by row-0 column; switchDataList takes entry j when column j
     * of row 0 is clicked.
     */
    private ArrayList<ArrayList<FilterItemBean>> dataList = new ArrayList<>();
    /**
     * The list currently shown; it stays null until setData receives a non-null list.
     */
    public ArrayList<FilterItemBean> data;

    public FilterViewBig(Context context) {
        super(context);
        initViews();
    }

    public FilterViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FilterViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Must run before setData, which indexes titleViews and rowContainers by row; four rows are
     * registered here.
     */
    public void initViews() {
        normalColor = getContext().getResources().getColor(R.color.c_333333);
        selectedColor = getContext().getResources().getColor(R.color.c_ef3a3a);
        LayoutInflater.from(getContext()).inflate(R.layout.filter_view_big, this);
        rowContainers.add(findViewById(R.id.filter_ll_0));
        rowContainers.add(findViewById(R.id.filter_ll_1));
        rowContainers.add(findViewById(R.id.filter_ll_2));
        rowContainers.add(findViewById(R.id.filter_ll_3));
        titleViews.add(findViewById(R.id.filter_tv_0));
        titleViews.add(findViewById(R.id.filter_tv_1));
        titleViews.add(findViewById(R.id.filter_tv_2));
        titleViews.add(findViewById(R.id.filter_tv_3));
    }

    /**
     * Each id is matched against one row: channel in row 0, tag in row 1, progress in row 2, sort
     * in row 3, and a null or empty id preselects nothing. A null data keeps the previous list but
     * still recolours it.
     */
    public void setData(ArrayList<FilterItemBean> data, String selectedChannelId, String selectedTagId, String selectedProgressId, String selectedSortId) {
        if (data != null) {
            // Move the selected tag right after the first entry of the tag row
            if (!TextUtils.isEmpty(selectedTagId) && data.size() > 1) {
                FilterItemBean filterItemBean = data.get(1);
                // Only groups with more than two entries are reordered; for example, tags [All, A,
                // B, C] with B selected become [All, B, A, C], and entry 0 stays first.
                if (filterItemBean.filterObjects.size() > 2) {
                    ArrayList<FilterItemBean.FilterObject> newValues = new ArrayList<>();
                    newValues.add(filterItemBean.filterObjects.get(0));
                    for (int j = 1; j < filterItemBean.filterObjects.size(); j++) {
                        FilterObject filterObject = filterItemBean.filterObjects.get(j);
                        if (selectedTagId.equals(filterObject.id)) {
                            newValues.add(filterObject);
                        }
                    }
                    for (int j = 1; j < filterItemBean.filterObjects.size(); j++) {
                        FilterObject filterObject = filterItemBean.filterObjects.get(j);
                        if (!selectedTagId.equals(filterObject.id)) {
                            newValues.add(filterObject);
                        }
                    }
                    filterItemBean.filterObjects = newValues;
                }
            }
            // The reordered list is kept so that later clicks and recolouring use the same column
            // order as the labels.
            this.data = data;
            // Groups past the fourth are ignored, and a row whose group is null keeps its old
            // labels.
            for (int i = 0; i < data.size() && i < 4; i++) {
                final FilterItemBean filterItemBean = data.get(i);
                if (filterItemBean != null) {
                    titleViews.get(i).setText(filterItemBean.title + ":");
                    // Old labels are dropped so that child index j matches filter object j again.
                    rowContainers.get(i).removeAllViews();
                    for (int j = 0; j < filterItemBean.filterObjects.size(); j++) {
                        final FilterObject filterObject = filterItemBean.filterObjects.get(j);
                        TextView tvName = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_textview, null);
                        // The first label in each row has its compound drawables removed, unlike
                        // the others.
                        if (j == 0) {
                            tvName.setCompoundDrawables(null, null, null, null);
                        }
                        tvName.setText(filterObject.name);
                        tvName.setTextColor(normalColor);
                        // The column refers to the order after the tag reordering above.
                        final int rowIndex = i;
                        final int columnIndex = j;
                        tvName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click reports the group title and label name to analytics
                                // before it changes the selection.
                                Map<String, String> par = new HashMap();
                                par.put("NAME", filterItemBean.title + "_" + filterObject.name);
                                MobclickAgent.onEvent(getContext(), "FIND_BOOK_CLASSIFICATION_ITEM", par);
                                if (rowIndex != 0) {
                                    onItemSelected(rowIndex, columnIndex);
                                } else {
                                    switchDataList(rowIndex, columnIndex);
                                }
                            }
                        });
                        rowContainers.get(i).addView(tvName);
                        // The label was inflated without a parent, so it gets layout params only
                        // from addView, and the height is set afterwards.
                        tvName.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                        // A channel is preselected only when no tag id is given, because a row-0
                        // click replaces the whole list. The click is posted so that it runs after
                        // every row is built.
                        if (i == 0 && !TextUtils.isEmpty(selectedChannelId) && selectedChannelId.equals(filterObject.id) && TextUtils.isEmpty(selectedTagId) || i == 1 && !TextUtils.isEmpty(selectedTagId) && selectedTagId.equals(filterObject.id) || i == 2 && !TextUtils.isEmpty(selectedProgressId) && selectedProgressId.equals(filterObject.id) || i == 3 && !TextUtils.isEmpty(selectedSortId) && selectedSortId.equals(filterObject.id)) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    tvName.performClick();
                                }
                            });
                        }
                    }
                }
            }
            if (smallFilter != null) {
                smallFilter.setData(data);
            }
        }
        // Colours follow each group's selectedIndex, not the ids passed in; the posted clicks
        // update them later.
        refreshColors();
    }

    /**
     * A selectedIndex outside a row's range leaves every label in that row in the normal colour.
     */
    private void refreshColors() {
        if (data != null) {
            for (int i = 0; i < data.size() && i < 4; i++) {
                FilterItemBean filterItemBean = data.get(i);
                if (filterItemBean != null) {
                    for (int j = 0; j < filterItemBean.filterObjects.size(); j++) {
                        TextView textView = (TextView) rowContainers.get(i).getChildAt(j);
                        if (j == filterItemBean.selectedIndex) {
                            textView.setTextColor(selectedColor);
                        } else {
                            textView.setTextColor(normalColor);
                        }
                    }
                }
            }
        }
    }

    /**
     * The new index is stored on the shared bean, so the listener and the small filter read it
     * from the same list.
     */
    private void onItemSelected(int i, int j) {
        if (data != null) {
            data.get(i).selectedIndex = j;
            refreshColors();
            if (clickListener != null) {
                clickListener.onFilterItemClick(data);
            }
            if (smallFilter != null) {
                smallFilter.setData(data);
            }
        }
    }

    // A click in the first row switches to the filter set stored for that column
    private void switchDataList(int i, int j) {
        // Selections are copied by row index from the current list, so the current list must have
        // at least as many groups as newList.
        ArrayList<FilterItemBean> newList = dataList.get(j);
        for (int index = 0; index < newList.size(); index++) {
            newList.get(index).selectedIndex = data.get(index).selectedIndex;
        }
        // The tag row resets to its first entry, then row 0 takes the clicked column; for example,
        // clicking column 2 gives row 0 index 2 and row 1 index 0.
        newList.get(1).selectedIndex = 0;
        newList.get(i).selectedIndex = j;
        // With every id null, setData posts no clicks; it makes newList the current data for the
        // steps below.
        setData(newList, null, null, null, null);
        if (data != null) {
            refreshColors();
            if (clickListener != null) {
                clickListener.onFilterItemClick(data);
            }
            if (smallFilter != null) {
                smallFilter.setData(data);
            }
        }
    }

    /**
     * Only one listener is held; a later registration replaces it.
     */
    private OnFilterItemClickListener clickListener;

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        clickListener = onFilterItemClickListener;
    }

    /**
     * Receives the whole current list after each selection; each group's selectedIndex gives its
     * chosen column.
     */
    public interface OnFilterItemClickListener {
        public void onFilterItemClick(ArrayList<FilterItemBean> data);
    }

    public void setFilterViewSmall(FilterViewSmall filterViewSmall) {
        smallFilter = filterViewSmall;
    }

    /**
     * Must be set before any row-0 click, because switchDataList reads the entry at the clicked
     * column.
     */
    public void setDataList(ArrayList<ArrayList<FilterItemBean>> dataList) {
        this.dataList = dataList;
    }

}
