/*
 * Wraps its visible children into rows. onMeasure measures every child with its margins and splits
 * the rows by the inner width. onLayout repeats the same split against the final width and places
 * each row through layoutRow. Both passes use the margin-inclusive sizes from outerWidth and
 * outerHeight, so every child needs this class's LayoutParams, which the generateLayoutParams
 * overrides supply. Rows always start at the left padding.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not
 * fit; the gravity's vertical part places a child within its row.
 */
public class XFlowLayout extends ViewGroup {
    /**
     * Only TOP, CENTER_VERTICAL and BOTTOM change placement; any other vertical value behaves as
     * TOP.
     */
    private int gravity = Gravity.TOP;

    public XFlowLayout(Context context) {
        super(context);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Child positions depend on gravity, so a new layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child fits on one row. Otherwise the limit is the given size
        // minus the horizontal padding; e.g. 360 wide with 16 padding on each side leaves 328.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        // The measured width is the widest row and the height is the sum of the row heights. Each
        // row is as tall as its tallest child with margins. Padding is then added and resolveSize
        // clamps the result to the parent's spec.
        for (List<View> row : rows(widthMeasureSpec, heightMeasureSpec, maxWidth)) {
            int rowWidth = 0;
            int rowHeight = 0;
            for (View child : row) {
                rowWidth += outerWidth(child);
                rowHeight = Math.max(rowHeight, outerHeight(child));
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Measures the visible children and splits them into rows no wider than maxWidth. */
    private List<List<View>> rows(int widthMeasureSpec, int heightMeasureSpec, int maxWidth) {
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measures against the parent's specs with no used space, so a child's own size does
            // not shrink as its row fills.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = outerWidth(child);
            // A row always takes its first child, even one wider than maxWidth, so no row is ever
            // empty. With maxWidth 300, widths 120, 120 and 100 give the rows [120, 120] and
            // [100].
            if (!row.isEmpty() && rowWidth + w > maxWidth) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        // The last row is added only here, after the loop.
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Splits the rows by the same rule as rows(), using the measured outer widths, so
        // positions match the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int x = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!row.isEmpty() && x + outerWidth(child) > maxWidth) {
                // layoutRow returns the row height, which moves top to where the next row starts.
                top += layoutRow(row, top);
                // Clearing is possible because layoutRow has already placed these children and
                // keeps no reference to the list.
                row.clear();
                x = 0;
            }
            row.add(child);
            x += outerWidth(child);
        }
        // Places the last row; with no visible children the list is empty and nothing is placed.
        layoutRow(row, top);
    }

    /** Places one row at top and returns its height. */
    private int layoutRow(List<View> row, int top) {
        int rowHeight = 0;
        for (View child : row) {
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        int x = getPaddingLeft();
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (View child : row) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int space = rowHeight - outerHeight(child);
            // space is how much shorter this child is than its row. A 40-high child in a 60-high
            // row sits 20 lower for BOTTOM and 10 lower for CENTER_VERTICAL, plus its top margin.
            int y = top + lp.topMargin + (vertical == Gravity.BOTTOM ? space : vertical == Gravity.CENTER_VERTICAL ? space / 2 : 0);
            int left = x + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += outerWidth(child);
        }
        return rowHeight;
    }

    private static int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Children added with other params are converted through generateLayoutParams, because
     * outerWidth and outerHeight cast to this class's LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
