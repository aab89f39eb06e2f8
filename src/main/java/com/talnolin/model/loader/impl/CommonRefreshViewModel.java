/*
 * Supplies defaults for RefreshViewModel: the shared common_* ids for the refresh, loading, error,
 * empty and retry views, and false from both data hooks, so the loader shows its default error and
 * empty views.
 */
package com.talnolin.model.loader.impl;

import com.chongguanjia.R;
import com.talnolin.base.dao.APIData;

public abstract class CommonRefreshViewModel<T> implements RefreshViewModel<T> {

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
    public boolean onErrorData(APIData<T> data) {
        return false;
    }

    @Override
    public boolean onEmptyData() {
        return false;
    }
}
