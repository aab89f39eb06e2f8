// Replacement for SwipeMenuListView: a ListView whose rows, swiped left, show the menu items the
// SwipeMenuCreator adds, and which reports a tap on one of them to its OnMenuItemClickListener.
// Each adapter row is wrapped in a horizontal layout holding the row and its menu buttons; the
// layout scrolls to show the buttons.
package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;

    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;

    private float downX;

    private float downY;

    private int downScroll;

    private boolean swiping;

    private SwipeMenuRow touchedRow;

    private SwipeMenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof SwipeMenuRow ? (SwipeMenuRow) child : null;
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                downScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchedRow != null && touchedRow.menuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // the row and the list let go of the gesture: no click, no scroll
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The row jumps straight to the finger's position, and on release it snaps
                    // fully open or shut with scrollTo; the library's SwipeMenuLayout animates
                    // opening and closing with a Scroller.
                    int scroll = Math.max(0, Math.min(touchedRow.menuWidth(), (int) (downScroll - dx)));
                    touchedRow.scrollTo(scroll, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    boolean open = touchedRow.getScrollX() > touchedRow.menuWidth() / 2;
                    touchedRow.scrollTo(open ? touchedRow.menuWidth() : 0, 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** One list row: the adapter's view at full width, then the menu buttons beyond the right edge. */
    private class SwipeMenuRow extends LinearLayout {

        private final SwipeMenu menu = new SwipeMenu();

        private int position;

        SwipeMenuRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            setContent(content);
            if (menuCreator != null) {
                // The creator is called once for each new row with a bare menu; the library's
                // SwipeMenu also carries the context and the row's view type, so a creator there
                // can build different menus per type, which this one cannot.
                menuCreator.create(menu);
            }
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // A button shows only the item's background and icon; the library's menu item also
                // has a title, with its own size and colour, drawn beside the icon.
                ImageView button = new ImageView(context);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scrollTo(0, 0);
                        openRow = null;
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                addView(button, params);
            }
        }

        View content() {
            return getChildAt(0);
        }

        /** Puts the adapter's view first, at full width and at the height it asks for. */
        void setContent(View content) {
            if (getChildCount() > 0) {
                removeViewAt(0);
            }
            ViewGroup.LayoutParams asked = content.getLayoutParams();
            int height = asked == null ? LayoutParams.WRAP_CONTENT : asked.height;
            addView(content, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }
    }

    /** Hands each row of the app's adapter on, wrapped in a SwipeMenuRow. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuRow row;
            if (convertView instanceof SwipeMenuRow) {
                row = (SwipeMenuRow) convertView;
                View content = adapter.getView(position, row.content(), parent);
                if (content != row.content()) {
                    row.setContent(content);
                }
                row.scrollTo(0, 0);
            } else {
                row = new SwipeMenuRow(parent.getContext(), adapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }
    }
}
