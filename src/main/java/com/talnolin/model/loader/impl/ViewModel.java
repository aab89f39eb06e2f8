package com.talnolin.model.loader.impl;

import com.talnolin.base.dao.APIData;

/**
 * What a ViewLoader needs from a screen: its layout, the ids of its content, loading, error,
 * empty and retry views, and what to do with the data.
 */
public interface ViewModel<T> {

    int getLayoutId();

    int getContentId();

    int getLoadingId();

    int getErrorId();

    int getEmptyId();

    int getRetryId();

    void onRetry();

    void onNewData(T data);

    /** True when the model has handled the empty reply itself. */
    boolean onEmptyData();

    /** True when the model has handled the error itself. */
    boolean onErrorData(APIData<T> data);
}
