/*
 * Places visible children in a grid of equal, fixed-size cells. onMeasure gives each child exactly
 * the cell size and sizes the grid to fit enough rows. onLayout works out the column count again
 * from the final width and spreads the leftover width into equal gaps between columns, with no gap
 * between rows. Both passes share getColumns and skip GONE children, so a gone child takes no
 * cell. Both cell fields start at 0, so cells have no size until the two setters are called.
 */
package com.talnolin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out row by row in cells of one fixed size, as many per row as the width
 * holds, with the spare width shared out between the columns.
 */
public class FixGridLayout extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * requestLayout makes the new size take effect on the next measure and layout pass.
     */
    public void setmCellWidth(int cellWidth) {
        mCellWidth = cellWidth;
        requestLayout();
    }

    public void setmCellHeight(int cellHeight) {
        mCellHeight = cellHeight;
        requestLayout();
    }

    /**
     * Always at least one column: with a cell width of 0, or a content width narrower than one
     * cell, every child goes in a single column. Example: width 330, no padding and cell 100 give
     * 330 / 100 = 3 columns.
     */
    private int getColumns(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (mCellWidth <= 0 || available < mCellWidth) {
            return 1;
        }
        return available / mCellWidth;
    }

    private int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellWidthSpec, cellHeightSpec);
            }
        }
        int visible = getVisibleCount();
        int width;
        // With no width limit, the grid asks for one row wide enough for every visible child.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + visible * mCellWidth;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int columns = getColumns(width);
        // Ceiling division: 7 visible children in 3 columns give (7 + 2) / 3 = 3 rows; 0 visible
        // children give 0 rows, leaving only the padding.
        int rows = (visible + columns - 1) / columns;
        int height = getPaddingTop() + getPaddingBottom() + rows * mCellHeight;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int columns = getColumns(width);
        int spare = width - getPaddingLeft() - getPaddingRight() - columns * mCellWidth;
        // Leftover width is split between the columns, not at the edges, so the first and last
        // columns touch the padding. Example: width 330, cell 100 and 3 columns leave 30 spare and
        // a gap of 15, so columns start at 0, 115 and 230. A single column gets no gap.
        int gap = columns > 1 && spare > 0 ? spare / (columns - 1) : 0;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only the children laid out, so positions stay packed when some children
            // are GONE.
            int left = getPaddingLeft() + (index % columns) * (mCellWidth + gap);
            int top = getPaddingTop() + (index / columns) * mCellHeight;
            child.layout(left, top, left + mCellWidth, top + mCellHeight);
            index++;
        }
    }
}
