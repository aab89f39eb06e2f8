/*
 * ButterKnife binder for the question detail screen: bind finds the required
 * question_detail_edittext view in the source and casts it into the target's mEditText, and unbind
 * clears that field again.
 */
package com.talnolin.activities.question;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class QuestionDetailActivity$$ViewBinder<T extends com.talnolin.activities.question.QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.question_detail_edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.question_detail_edittext, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    // Nulling the field drops the target's hold on the view once it is unbound.
    target.mEditText = null;
  }
}
