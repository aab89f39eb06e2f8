/*
 * Binds the three views of one category row (icon, label and selection mark) into a
 * BookingFragment.CategoryViewHolder, and clears them again on unbind.
 */
package com.talnolin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class BookingFragment$CategoryViewHolder$$ViewBinder<T extends BookingFragment.CategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must contain all three ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.category_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.category_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.category_text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.category_selected, "field 'selectView'");
    target.selectView = finder.castView(view, R.id.category_selected, "field 'selectView'");
  }

  /**
   * This nulls exactly the fields that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.textView = null;
    target.selectView = null;
  }
}
