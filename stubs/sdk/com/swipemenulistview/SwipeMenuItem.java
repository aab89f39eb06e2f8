// Replacement for SwipeMenuListView's menu item: a button shown beside a swiped row, with its
// background, width in pixels and icon.
package com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;

    private int width;

    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }
}
