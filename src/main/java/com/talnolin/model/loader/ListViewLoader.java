/*
 * Binds a list model to a ListView inside the views built by the parent loaders, and loads further
 * pages when the user scrolls to the end. parseView runs the superclass first, then finds the
 * list, adds the model's footer and attaches the adapter and scroll listener. onScroll sets
 * mNexting and asks the model for the next page. The answer arrives through onAPIEvent into
 * onLoaded, onEmpty or onError, and each of these clears the flag. mLoaded keeps the list on
 * screen when a later page comes back empty or fails.
 */
package com.talnolin.model.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.model.loader.impl.ListViewModel;
import com.talnolin.model.loader.impl.ViewModel;

public class ListViewLoader extends RefreshViewLoader implements AbsListView.OnScrollListener {

    private ListView mListView;
    private ListViewModel mListModel;
    private View mFooterView;

    /**
     * mNexting is true while a next-page request is pending; mLoaded turns true on the first
     * successful load.
     */
    private boolean mNexting, mLoaded;

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity) {
        return parseView(model, inflater, activity, true);
    }

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity, boolean scale) {
        View contentView = super.parseView(model, inflater, activity, scale);
        // The model must implement ListViewModel, or this cast throws ClassCastException.
        mListModel = (ListViewModel) model;
        mListView = (ListView) contentView.findViewById(mListModel.getListViewId());
        initListView();
        return contentView;
    }

    private void initListView() {
        mFooterView = mListModel.getFooterView();
        if (mFooterView != null) {
            ViewUtils.relayoutViewHierarchy(mFooterView, ViewUtils.SCALE);
            // The footer is added before setAdapter, which older ListView versions require.
            mListView.addFooterView(mFooterView);
        }
        // Turns off the divider drawn above the footer.
        mListView.setFooterDividersEnabled(false);
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mListModel.getAdapter());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        synchronized (this) {
            // The adapter count leaves out the footer. Example: first 10 + visible 6 = 16 >= 15
            // adapter rows, so the request starts when the footer comes into view.
            if (firstVisibleItem + visibleItemCount >= mListModel.getAdapter().getCount() && !mNexting) {
                if (mListModel.hasMore()) {
                    mNexting = true;
                    mListModel.onLoadNext();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Clears mNexting after a successful page and hides the footer once the model reports no more
     * pages.
     */
    private synchronized void onNexted() {
        mNexting = false;
        if (!mListModel.hasMore() && mFooterView != null) {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    protected void onEmpty() {
        mNexting = false;
        // The empty view appears only before the first load, and only when the model does not
        // handle the case itself.
        if (!mViewModel.onEmptyData() && !mLoaded) {
            showEmptyView();
        }
    }

    @Override
    protected void onError(int code, APIData data) {
        // The flag is cleared on every error, so the next scroll near the end retries the page.
        mNexting = false;
        // code 1: the user is not logged in
        if (code == 1) {
            mActivity.toast(R.string.error_unlogin);
            Global.requiredLogin(mActivity);
        } else {
            if (!mViewModel.onErrorData(data) && !mLoaded) {
                showErrorView();
            }
        }
    }

    @Override
    protected void onLoaded(Object obj) {
        super.onLoaded(obj);
        // onNexted runs after super.onLoaded, so hasMore is read after the model has the new data.
        if (!mLoaded) {
            mLoaded = true;
        }
        onNexted();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

}
