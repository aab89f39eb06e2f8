/*
 * Binds the success screen's four view fields for ButterKnife, looking each one up by id as a
 * required view and casting it into the target's field. unbind nulls the same four fields. The
 * quoted field name labels the error when a view is missing or has the wrong type.
 */
package com.talnolin.activities.booking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class BookingSuccessActivity$$ViewBinder<T extends BookingSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orders_detail_text, "field 'ordersDetailText'");
    target.ordersDetailText = finder.castView(view, R.id.orders_detail_text, "field 'ordersDetailText'");
    view = finder.findRequiredView(source, R.id.orders_date_text, "field 'ordersDateText'");
    target.ordersDateText = finder.castView(view, R.id.orders_date_text, "field 'ordersDateText'");
    view = finder.findRequiredView(source, R.id.orders_name_text, "field 'ordersNameText'");
    target.ordersNameText = finder.castView(view, R.id.orders_name_text, "field 'ordersNameText'");
    view = finder.findRequiredView(source, R.id.home_btn, "field 'homeBtn'");
    target.homeBtn = finder.castView(view, R.id.home_btn, "field 'homeBtn'");
  }

  /**
   * Releases the views, so the target stops referring to them after unbinding.
   */
  @Override public void unbind(T target) {
    target.ordersDetailText = null;
    target.ordersDateText = null;
    target.ordersNameText = null;
    target.homeBtn = null;
  }
}
