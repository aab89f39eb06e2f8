/*
 * Inflates a model's layout and switches among four state views (content, loading, error and
 * empty) according to API answers. parseView must run first: it stores the activity and model,
 * looks up the views by the model's ids, and leaves the loading view showing. onAPIEvent sorts
 * each answer into empty, error or data and calls the matching protected hook, which subclasses
 * override. The model's onEmptyData and onErrorData run first, and a true result keeps the default
 * view hidden. A click on the retry view goes back to loading and asks the model to retry.
 */
package com.talnolin.model.loader;

import android.view.LayoutInflater;
import android.view.View;

import com.talnolin.activities.BaseActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.ViewModel;

public class ViewLoader implements View.OnClickListener {

    protected View mContentView;
    protected View mLoadingView;
    protected View mErrorView;
    protected View mEmptyView;

    protected BaseActivity mActivity;
    protected ViewModel mViewModel;

    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity) {
        return parseView(model, inflater, activity, true);
    }

    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity, boolean scale) {
        mActivity = activity;
        mViewModel = model;
        // Inflated with no parent, so the root element's layout attributes are not applied.
        View contentView = inflater.inflate(mViewModel.getLayoutId(), null);
        mContentView = contentView.findViewById(mViewModel.getContentId());
        mLoadingView = contentView.findViewById(mViewModel.getLoadingId());
        mErrorView = contentView.findViewById(mViewModel.getErrorId());
        mEmptyView = contentView.findViewById(mViewModel.getEmptyId());
        // mErrorView must exist, or this lookup throws NullPointerException; the other state views
        // may be absent, since toggle skips nulls.
        View retryView = mErrorView.findViewById(mViewModel.getRetryId());
        if (retryView != null) {
            retryView.setOnClickListener(this);
        }
        // The loading view stays up until the first API event or a retry changes it.
        showLoadingView();
        // The overloads without a scale argument pass true, so by default the whole inflated
        // hierarchy is rescaled.
        if(scale) {
            ViewUtils.relayoutViewHierarchy(contentView, ViewUtils.SCALE);
        }
        return contentView;

    }

    public void onDestroy() {
    }

    public void showLoadingView() {
        toggle(mContentView, View.GONE);
        toggle(mLoadingView, View.VISIBLE);
        toggle(mErrorView, View.GONE);
        toggle(mEmptyView, View.GONE);
    }

    public void showErrorView() {
        toggle(mContentView, View.GONE);
        toggle(mLoadingView, View.GONE);
        toggle(mErrorView, View.VISIBLE);
        toggle(mEmptyView, View.GONE);
    }


    public void showContentView() {
        toggle(mContentView, View.VISIBLE);
        toggle(mLoadingView, View.GONE);
        toggle(mErrorView, View.GONE);
        toggle(mEmptyView, View.GONE);
    }

    public void showEmptyView() {
        toggle(mContentView, View.GONE);
        toggle(mLoadingView, View.GONE);
        toggle(mErrorView, View.GONE);
        toggle(mEmptyView, View.VISIBLE);
    }

    /**
     * Skips null views, so a layout may omit any of the state views that parseView does not
     * dereference.
     */
    private void toggle(View view, int show) {
        if (view != null) {
            view.setVisibility(show);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry view is given this listener in parseView, and the id check confirms the
        // source.
        if(v.getId() == mViewModel.getRetryId()) {
            showLoadingView();
            mViewModel.onRetry();
        }
    }

    public void onAPIEvent(APIEvent event) {
        APIData apiData = event.getData();
        // A missing APIData counts as empty, not as an error.
        if (apiData == null) {
            onEmpty();
        } else {
            int code = apiData.getCode();
            // code 0 means success
            if (code != 0) {
                onError(code, apiData);
            } else {
                Object data = apiData.getData();
                // A success code with no payload also counts as empty.
                if (data == null) {
                    onEmpty();
                } else {
                    // The content view is shown before the model receives the data in onLoaded.
                    showContentView();
                    onLoaded(data);
                }
            }
        }
    }

    protected void onEmpty() {
        // A true return means the model handled the empty case, and the current view is left as it
        // is.
        if (!mViewModel.onEmptyData()) {
            showEmptyView();
        }
    }

    protected void onError(int code, APIData data) {
        if(!mViewModel.onErrorData(data)) {
            showErrorView();
        }
    }

    protected void onLoaded(Object obj) {
        mViewModel.onNewData(obj);
    }

}
