package com.talnolin.model.loader.impl;

/**
 * A model whose content sits in a pull-to-refresh layout.
 */
public interface RefreshViewModel<T> extends ViewModel<T> {

    int getRefreshId();

    void onRefresh();

    /** Drops the shown data before refreshed data arrives. */
    void onClear();
}
