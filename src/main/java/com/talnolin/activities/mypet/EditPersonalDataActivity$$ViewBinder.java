/*
 * Wires EditPersonalDataActivity's three views. bind finds each required view by id and casts it
 * into the nickname field, icon image and mobile field. unbind sets all three back to null so the
 * activity keeps no views after release.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class EditPersonalDataActivity$$ViewBinder<T extends EditPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pet_nickname_edit, "field 'petNickNameEdit'");
    target.petNickNameEdit = finder.castView(view, R.id.pet_nickname_edit, "field 'petNickNameEdit'");
    view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.mobile_et, "field 'petMobileEdit'");
    target.petMobileEdit = finder.castView(view, R.id.mobile_et, "field 'petMobileEdit'");
  }

  @Override public void unbind(T target) {
    target.petNickNameEdit = null;
    target.iconImg = null;
    target.petMobileEdit = null;
  }
}
