/*
 * Binds and releases the pay screen's view fields for ButterKnife. bind looks up each required
 * view by its resource id in the source and casts it into the matching field of the target. unbind
 * sets the same nine fields back to null. The quoted field name given with each lookup labels the
 * error raised when a view is absent or has the wrong type.
 */
package com.talnolin.activities.booking;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class BookingPayActivity$$ViewBinder<T extends BookingPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is missing, so the
    // layout set before binding must contain all nine ids.
    view = finder.findRequiredView(source, R.id.orders_date_text, "field 'ordersDateText'");
    target.ordersDateText = finder.castView(view, R.id.orders_date_text, "field 'ordersDateText'");
    view = finder.findRequiredView(source, R.id.orders_name_text, "field 'ordersNameText'");
    target.ordersNameText = finder.castView(view, R.id.orders_name_text, "field 'ordersNameText'");
    view = finder.findRequiredView(source, R.id.price_text, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.price_text, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.mobile_text, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.mobile_text, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.remarks_edit, "field 'remarksEdit'");
    target.remarksEdit = finder.castView(view, R.id.remarks_edit, "field 'remarksEdit'");
    view = finder.findRequiredView(source, R.id.wechar_box, "field 'wecharBox'");
    target.wecharBox = finder.castView(view, R.id.wechar_box, "field 'wecharBox'");
    view = finder.findRequiredView(source, R.id.alipay_box, "field 'alipayBox'");
    target.alipayBox = finder.castView(view, R.id.alipay_box, "field 'alipayBox'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
  }

  /**
   * Clears every field bound above, so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ordersDateText = null;
    target.ordersNameText = null;
    target.priceText = null;
    target.mobileText = null;
    target.nameText = null;
    target.remarksEdit = null;
    target.wecharBox = null;
    target.alipayBox = null;
    target.commitBtn = null;
  }
}
