/*
 * Fills a PetViewHolder from one pet row. The icon, text and checkbox are cast to their field
 * types, and the arrow is kept as a plain View. addPet runs bind on every newly inflated row.
 */
package com.talnolin.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class MyPetFragment$PetViewHolder$$ViewBinder<T extends MyPetFragment.PetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pet_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.pet_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.pet_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.pet_item_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.pet_item_checkbox, "field 'checkBoxView'");
    target.checkBoxView = finder.castView(view, R.id.pet_item_checkbox, "field 'checkBoxView'");
    view = finder.findRequiredView(source, R.id.pet_item_arrow, "field 'arrowView'");
    target.arrowView = view;
  }

  /**
   * Clears the four view fields but leaves the holder's pet field as is.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.contentView = null;
    target.checkBoxView = null;
    target.arrowView = null;
  }
}
