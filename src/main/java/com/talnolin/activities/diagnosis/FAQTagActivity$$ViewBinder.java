/*
 * Binds the five views of the diagnosis screen into the activity. These are the tag container, the
 * search box, the send button, the banner pager and its circle page indicator. unbind clears all
 * five again.
 */
package com.talnolin.activities.diagnosis;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.liangfeizc.slidepageindicator.CirclePageIndicator;

public class FAQTagActivity$$ViewBinder<T extends FAQTagActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.diagnosis_index_datalayout, "field 'mGridLayout'");
        target.mGridLayout = finder.castView(view, R.id.diagnosis_index_datalayout, "field 'mGridLayout'");
        view = finder.findRequiredView(source, R.id.diagnosis_search_edittext, "field 'mSearchEditor'");
        target.mSearchEditor = finder.castView(view, R.id.diagnosis_search_edittext, "field 'mSearchEditor'");
        view = finder.findRequiredView(source, R.id.dignosis_search_send, "field 'mSendView'");
        // The send button's field is a plain View, so the found view is assigned without a cast.
        target.mSendView = view;
        view = finder.findRequiredView(source, R.id.question_index_banner_viewpager, "field 'mBannerPager'");
        target.mBannerPager = finder.castView(view, R.id.question_index_banner_viewpager, "field 'mBannerPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'mPageIndicator'");
        // The indicator's class comes from the slidepageindicator library. castView turns the
        // found view into that type.
        target.mPageIndicator = finder.castView(view, R.id.indicator, "field 'mPageIndicator'");
    }

    /**
     * Every field set in bind is cleared here, so the activity keeps no views after it is unbound.
     */
    @Override public void unbind(T target) {
        target.mGridLayout = null;
        target.mSearchEditor = null;
        target.mSendView = null;
        target.mBannerPager = null;
        target.mPageIndicator = null;
    }
}
