/*
 * Binds the views of a BookingFragment's layout. Each view is looked up by resource id in the
 * source and stored in the matching fragment field, and unbind sets those same fields back to
 * null. The quoted field name passed with each lookup is the label the Finder uses when it reports
 * a missing required view.
 */
package com.talnolin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class BookingFragment$$ViewBinder<T extends BookingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.booking_btn, "field 'bookingBtn'");
    target.bookingBtn = finder.castView(view, R.id.booking_btn, "field 'bookingBtn'");
    // addPetView and mDateLayout are declared as plain View, so the found view is stored as is
    // without castView.
    view = finder.findRequiredView(source, R.id.booking_pet_empty, "field 'addPetView'");
    target.addPetView = view;
    view = finder.findRequiredView(source, R.id.booking_category_datalayout, "field 'dataLayout'");
    target.dataLayout = finder.castView(view, R.id.booking_category_datalayout, "field 'dataLayout'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = finder.castView(view, R.id.date_text, "field 'mDateText'");
    view = finder.findRequiredView(source, R.id.mobile_text, "field 'mMobileEditor'");
    target.mMobileEditor = finder.castView(view, R.id.mobile_text, "field 'mMobileEditor'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'");
    target.mDateLayout = view;
    view = finder.findRequiredView(source, R.id.booking_petlist_layout, "field 'myPetList'");
    target.myPetList = finder.castView(view, R.id.booking_petlist_layout, "field 'myPetList'");
  }

  /**
   * This clears the same seven fields that bind set, so the fragment keeps no references to the
   * views of its old layout.
   */
  @Override
  public void unbind(T target) {
    target.bookingBtn = null;
    target.addPetView = null;
    target.dataLayout = null;
    target.mDateText = null;
    target.mMobileEditor = null;
    target.mDateLayout = null;
    target.myPetList = null;
  }
}
