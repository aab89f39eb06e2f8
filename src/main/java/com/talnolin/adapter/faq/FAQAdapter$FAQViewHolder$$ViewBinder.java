/*
 * bind finds the view with id faq_item_content in the source and casts it into
 * FAQViewHolder.contentView, and unbind sets that field back to null so the holder drops the row's
 * view.
 */
package com.talnolin.adapter.faq;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class FAQAdapter$FAQViewHolder$$ViewBinder<T extends FAQAdapter.FAQViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faq_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.faq_item_content, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    target.contentView = null;
  }
}
