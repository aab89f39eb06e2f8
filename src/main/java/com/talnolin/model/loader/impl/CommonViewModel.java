/*
 * Supplies defaults for ViewModel: the shared common_* ids for the loading, error, empty and retry
 * views, and false from onEmptyData and onErrorData, so ViewLoader always shows its own empty and
 * error views.
 */
package com.talnolin.model.loader.impl;

import com.chongguanjia.R;
import com.talnolin.base.dao.APIData;

public abstract class CommonViewModel<T> implements ViewModel<T> {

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
    public boolean onErrorData(APIData data) {
        return false;
    }
}
