/*
 * Supplies defaults for ListViewModel: the shared common_* ids for the list, refresh, loading,
 * error, empty and retry views, no footer, and false from both data hooks, so the loaders show
 * their own empty and error views. Subclasses supply the methods left abstract.
 */
package com.talnolin.model.loader.impl;

import android.view.View;

import com.chongguanjia.R;
import com.talnolin.base.dao.APIData;

public abstract class CommonListViewModel<T> implements ListViewModel<T> {

    @Override
    public int getListViewId() {
        return R.id.common_listview;
    }

    /**
     * With a null footer, the list loader adds no footer view.
     */
    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getRefreshId() {
        return R.id.common_refreshlayout;
    }

    @Override
    public int getLoadingId() {
        return R.id.common_loading;
    }

    @Override
    public int getErrorId() {
        return R.id.common_error;
    }

    @Override
    public int getEmptyId() {
        return R.id.common_empty;
    }

    @Override
    public int getRetryId() {
        return R.id.common_retry;
    }

    @Override
    public boolean onEmptyData() {
        return false;
    }

    @Override
    public boolean onErrorData(APIData<T> data) {
        return false;
    }
}
