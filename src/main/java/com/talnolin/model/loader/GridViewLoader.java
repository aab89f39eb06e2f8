/*
 * Binds a grid model to a GridView inside the views built by the parent loaders, and loads further
 * pages as the user scrolls to the end. parseView runs the superclass first so the state views and
 * refresh layout exist, then finds the grid and attaches the adapter and scroll listener. onScroll
 * starts a next-page request and sets mNexting. The answer comes back through onAPIEvent into
 * onLoaded, onEmpty or onError, and each of these clears the flag. mLoaded records that data has
 * arrived, so a later empty or failed page leaves the grid showing instead of the empty or error
 * view.
 */
package com.talnolin.model.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.model.loader.impl.GridViewModel;
import com.talnolin.model.loader.impl.ViewModel;

public class GridViewLoader extends RefreshViewLoader implements AbsListView.OnScrollListener {

    private GridView mGridView;
    private GridViewModel mGridModel;
    private View mFooterView;

    /**
     * mNexting is true while a next-page request is pending; mLoaded turns true on the first
     * successful load and is not reset in this class.
     */
    private boolean mNexting, mLoaded;

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity) {
        return parseView(model, inflater, activity, true);
    }

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity, boolean scale) {
        View contentView = super.parseView(model, inflater, activity, scale);
        // The model must implement GridViewModel, or this cast throws ClassCastException.
        mGridModel = (GridViewModel) model;
        mGridView = (GridView) contentView.findViewById(mGridModel.getGridViewId());
        initGridView();
        return contentView;
    }

    private void initGridView() {
        mFooterView = mGridModel.getFooterView();
        if (mFooterView != null) {
            // The footer is only rescaled here, not added to the grid; onNexted hides it once the
            // model reports no more pages.
            ViewUtils.relayoutViewHierarchy(mFooterView, ViewUtils.SCALE);
        }
        mGridView.setOnScrollListener(this);
        mGridView.setAdapter(mGridModel.getAdapter());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        synchronized (this) {
            // mNexting lets only one onLoadNext run until its answer clears it. Otherwise every
            // scroll callback near the end would start another request. Example: first 10 +
            // visible 6 >= count 16 triggers a load.
            if (firstVisibleItem + visibleItemCount >= mGridModel.getAdapter().getCount() && !mNexting) {
                // When hasMore is false no request starts and mNexting stays false, so later
                // scrolls only repeat this check.
                if (mGridModel.hasMore()) {
                    mNexting = true;
                    mGridModel.onLoadNext();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs after each successful page and clears mNexting, so the next scroll to the end can
     * request again.
     */
    private synchronized void onNexted() {
        mNexting = false;
        if (!mGridModel.hasMore() && mFooterView != null) {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    public GridView getGridView() {
        return mGridView;
    }

    @Override
    protected void onEmpty() {
        mNexting = false;
        // Before any data has loaded, an empty answer shows the empty view unless the model
        // handles it; after that the grid keeps its rows.
        if (!mViewModel.onEmptyData() && !mLoaded) {
            showEmptyView();
        }
    }

    @Override
    protected void onError(int code, APIData data) {
        // The flag is cleared on every error, so the next scroll near the end asks for the same
        // page again.
        mNexting = false;
        // code 1: the user is not logged in
        if (code == 1) {
            mActivity.toast(R.string.error_unlogin);
            Global.requiredLogin(mActivity);
        } else {
            // As in onEmpty, once data is loaded a failed page leaves the grid visible.
            if (!mViewModel.onErrorData(data) && !mLoaded) {
                showErrorView();
            }
        }
    }

    @Override
    protected void onLoaded(Object obj) {
        super.onLoaded(obj);
        // super.onLoaded hands the data to the model first, so onNexted reads hasMore after the
        // model has the new page.
        if (!mLoaded) {
            mLoaded = true;
        }
        onNexted();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

}
