package com.talnolin.model.loader.impl;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A refreshable grid that loads the next page when scrolled to its end.
 */
public interface GridViewModel<T> extends RefreshViewModel<T> {

    int getGridViewId();

    View getFooterView();

    BaseAdapter getAdapter();

    void onLoadNext();

    boolean hasMore();
}
