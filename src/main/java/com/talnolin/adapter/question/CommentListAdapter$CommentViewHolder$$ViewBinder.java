/*
 * Looks up the four views of a comment row, stores them in a CommentViewHolder's fields, and
 * clears them again on unbind.
 */
package com.talnolin.adapter.question;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class CommentListAdapter$CommentViewHolder$$ViewBinder<T extends CommentListAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the row lacks the id; castView then
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.question_detail_answer_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.question_detail_answer_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.question_detail_answer_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.question_detail_answer_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.question_detail_answer_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.question_detail_answer_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.question_detail_answer_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.question_detail_answer_content, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.iconView = null;
    target.nameView = null;
    target.dateView = null;
    target.contentView = null;
  }
}
