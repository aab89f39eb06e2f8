/*
 * Binds the icon, description, checkbox and arrow of one pet row into a
 * BookingFragment.PetViewHolder, and clears those four fields on unbind.
 */
package com.talnolin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class BookingFragment$PetViewHolder$$ViewBinder<T extends BookingFragment.PetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // All four ids are required, so every layout that is bound this way must contain all of them.
    View view;
    view = finder.findRequiredView(source, R.id.pet_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.pet_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.pet_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.pet_item_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.pet_item_checkbox, "field 'checkBoxView'");
    target.checkBoxView = finder.castView(view, R.id.pet_item_checkbox, "field 'checkBoxView'");
    // arrowView is a plain View field, so no cast is applied; BookingFragment only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.pet_item_arrow, "field 'arrowView'");
    target.arrowView = view;
  }

  @Override
  public void unbind(T target) {
    target.iconView = null;
    target.contentView = null;
    target.checkBoxView = null;
    target.arrowView = null;
  }
}
