/*
 * Mirrors a ViewPager as a scrolling row of text tabs. setViewPager keeps the pager, listens to
 * its scrolling and builds the tabs through notifyDataSetChanged. Each scroll callback stores the
 * page and the scroll fraction and redraws, and onDraw blends the indicator between the current
 * tab and the next. Style setters store values in fields that updateTabStyles applies to every
 * existing tab, and the same fields are applied again whenever the tabs are rebuilt, so styles may
 * be set before or after the pager. setViewPager must come before notifyDataSetChanged, which
 * reads the pager's adapter.
 */
package com.talnolin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager and titled by the pager's page titles. A tap on a tab
 * opens its page; an indicator line under the tabs follows the pager as it scrolls, drawn shorter
 * than the tab by the indicator padding on each side, above a thin underline across the strip.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's single child; it holds one TextView per page in page order, so a child
     * index is a page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    /**
     * The page at the left of the current scroll and how far (0 to 1) the scroll has moved toward
     * the next page; onDraw reads both.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private boolean shouldExpand;
    /**
     * The sizes below are raw pixels, with no density scaling.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int indicatorPadding;
    private int tabPadding = 24;
    private int tabTextSize = 28;
    private int tabTextColor = 0xFF666666;
    private int tabBackgroundResId;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width, which lets weighted
        // tabs share that width when shouldExpand is on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line the indicator and underline would
        // not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Places the indicator under the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Builds one tab per page of the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs are dropped so that a changed page count or changed titles rebuild the row from
        // scratch; a null adapter leaves the row empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the click listener, so each tab opens its own
            // page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and equal weight, so they share the row evenly; otherwise
            // each tab is as wide as its title plus padding.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(tabTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends the indicator's edges linearly toward the next tab. Example: offset 0.25, a
        // current tab spanning 0 to 100 and a next tab spanning 100 to 220 give left 25 and right
        // 130. The last tab has no next tab, so its own edges are used.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height, paint);
        paint.setColor(underlineColor);
        // The underline runs the full width of the tab row, on top of the indicator painted just
        // before it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Layout params are chosen when the tabs are built, so a change needs a rebuild, which is
        // done only once a pager is set.
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /**
     * Shortens the indicator by this many pixels at each end, under every tab.
     */
    public void setIndicatorPadding(int indicatorPaddingPx) {
        this.indicatorPadding = indicatorPaddingPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    /**
     * 0 leaves the tabs without a background.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
