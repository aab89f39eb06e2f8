/*
 * Attaches the pet row's icon, description text and checkbox to PetAdapter.PetViewHolder by id,
 * casting each to its field's widget type. unbind nulls all three fields so the holder no longer
 * refers to the row's views.
 */
package com.talnolin.adapter.pet;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class PetAdapter$PetViewHolder$$ViewBinder<T extends PetAdapter.PetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pet_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.pet_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.pet_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.pet_item_content, "field 'contentView'");
    // The checkbox must exist in the layout as well, since PetAdapter tags it with its Pet and
    // listens for its clicks.
    view = finder.findRequiredView(source, R.id.pet_item_checkbox, "field 'checkBoxView'");
    target.checkBoxView = finder.castView(view, R.id.pet_item_checkbox, "field 'checkBoxView'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.contentView = null;
    target.checkBoxView = null;
  }
}
