// Replacement for SwipeMenuListView's menu creator: the app fills each row's menu with its items.
package com.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
