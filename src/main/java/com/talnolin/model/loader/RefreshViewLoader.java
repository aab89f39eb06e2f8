/*
 * Adds pull-to-refresh on top of ViewLoader. Once the base views are built, it finds a
 * SwipeRefreshLayout by the model's id and registers itself as its listener. A pull sets
 * mRefreshing and asks the model to reload. The next API event stops the spinner and calls the
 * model's onClear before ViewLoader routes the answer.
 */
package com.talnolin.model.loader;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.chongguanjia.R;
import com.talnolin.activities.BaseActivity;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.RefreshViewModel;
import com.talnolin.model.loader.impl.ViewModel;

public class RefreshViewLoader extends ViewLoader implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mRefreshLayout;
    protected RefreshViewModel mRefreshViewModel;
    /**
     * True from a pull until the next API event arrives.
     */
    private boolean mRefreshing;

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity) {
        return parseView(model, inflater, activity, true);
    }

    @Override
    public View parseView(ViewModel model, LayoutInflater inflater, BaseActivity activity, boolean scale) {
        View contentView = super.parseView(model, inflater, activity, scale);
        mRefreshViewModel = (RefreshViewModel) model;
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(mRefreshViewModel.getRefreshId());
        initRefreshLayout();
        return contentView;
    }

    private void initRefreshLayout() {
        // The layout is optional; without a view of that id no listener is set, so onRefresh is
        // never called.
        if (mRefreshLayout != null) {
            mRefreshLayout.setColorSchemeColors(
                    Color.WHITE,
                    Color.WHITE, Color.WHITE, Color.WHITE);
            mRefreshLayout.setProgressBackgroundColor(R.color.deep_green_color_399335);
            mRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        mRefreshing = true;
        mRefreshLayout.setRefreshing(mRefreshing);
        mRefreshViewModel.onRefresh();
    }

    @Override
    public void onAPIEvent(APIEvent event) {
        // Any API event ends a pending refresh, including a next-page answer that arrives first.
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshLayout.setRefreshing(false);
            // onClear runs before super routes the event, so the model is cleared before onNewData
            // receives the answer.
            mRefreshViewModel.onClear();
        }
        super.onAPIEvent(event);
    }

}
