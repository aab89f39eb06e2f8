/*
 * Binds the search box of the FAQ result screen into the activity's mEditor field, and clears that
 * field again on unbind.
 */
package com.talnolin.activities.diagnosis;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class FAQListActivity$$ViewBinder<T extends FAQListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.diagnosis_search_edittext, "field 'mEditor'");
        target.mEditor = finder.castView(view, R.id.diagnosis_search_edittext, "field 'mEditor'");
    }

    @Override public void unbind(T target) {
        target.mEditor = null;
    }
}
