/*
 * Binds the three password input fields of ModifyPasswordActivity to the views in its layout by
 * resource id, and clears them again on unbind.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, so a layout without one of these ids fails
   * here, naming the field in the message, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_password_edit, "field 'newPwdEdit'");
    target.newPwdEdit = finder.castView(view, R.id.new_password_edit, "field 'newPwdEdit'");
    view = finder.findRequiredView(source, R.id.confirm_password_edit, "field 'confirmPwdEdit'");
    target.confirmPwdEdit = finder.castView(view, R.id.confirm_password_edit, "field 'confirmPwdEdit'");
    view = finder.findRequiredView(source, R.id.init_password_edit, "field 'initPwdEdit'");
    target.initPwdEdit = finder.castView(view, R.id.init_password_edit, "field 'initPwdEdit'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.newPwdEdit = null;
    target.confirmPwdEdit = null;
    target.initPwdEdit = null;
  }
}
