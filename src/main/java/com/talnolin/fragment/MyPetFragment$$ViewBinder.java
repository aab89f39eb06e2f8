/*
 * Connects MyPetFragment to its inflated view. bind finds each view by id, stores it in the
 * fragment's field (cast to the field's type where needed) and attaches click listeners that call
 * the fragment's handler methods. unbind clears the fields. MyPetFragment.onCreateView runs this
 * through ButterKnife.bind before it touches any bound field.
 */
package com.talnolin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chongguanjia.R;

public class MyPetFragment$$ViewBinder<T extends MyPetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the view. The message string names the
    // field and method, so the error says which binding broke.
    view = finder.findRequiredView(source, R.id.help_layout, "field 'helpView' and method 'openMyQuestions'");
    target.helpView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one it has handled, so
    // a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openMyQuestions();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_layout, "field 'settingsView' and method 'onSettings'");
    target.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_layout, "field 'bookingView' and method 'openMyOrders'");
    target.bookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openMyOrders();
      }
    });
    // nameText, iconImg and mobileText get a field only, with no click listener.
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'openAddPet'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openAddPet();
      }
    });
    view = finder.findRequiredView(source, R.id.mobile_text, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.mobile_text, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.my_pet_show_tv, "field 'my_pet_show_tv' and method 'petShow'");
    target.my_pet_show_tv = finder.castView(view, R.id.my_pet_show_tv, "field 'my_pet_show_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.petShow();
      }
    });
    view = finder.findRequiredView(source, R.id.my_petlist, "field 'myPetList'");
    target.myPetList = finder.castView(view, R.id.my_petlist, "field 'myPetList'");
    // mypet_user and bingLi_tv get a listener but no field, so nothing refers to them later.
    view = finder.findRequiredView(source, R.id.mypet_user, "method 'openUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openUser();
      }
    });
    view = finder.findRequiredView(source, R.id.bingLi_tv, "method 'bingLi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bingLi();
      }
    });
  }

  /**
   * Only fields are cleared. The click listeners stay on the views and keep their reference to
   * target.
   */
  @Override public void unbind(T target) {
    target.helpView = null;
    target.settingsView = null;
    target.bookingView = null;
    target.nameText = null;
    target.iconImg = null;
    target.addImg = null;
    target.mobileText = null;
    target.my_pet_show_tv = null;
    target.myPetList = null;
  }
}
