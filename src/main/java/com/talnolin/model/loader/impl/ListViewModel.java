package com.talnolin.model.loader.impl;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A refreshable list that loads the next page when scrolled to its end.
 */
public interface ListViewModel<T> extends RefreshViewModel<T> {

    int getListViewId();

    View getFooterView();

    BaseAdapter getAdapter();

    void onLoadNext();

    boolean hasMore();
}
