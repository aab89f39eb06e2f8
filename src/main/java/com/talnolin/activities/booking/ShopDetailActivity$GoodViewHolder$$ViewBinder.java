/*
 * Binds one goods row's name, price and checkbox into a GoodViewHolder, where the source is the
 * inflated row view passed to ButterKnife.bind(holder, view), and clears them on unbind.
 */
package com.talnolin.activities.booking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class ShopDetailActivity$GoodViewHolder$$ViewBinder<T extends com.talnolin.activities.booking.ShopDetailActivity.GoodViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is a single row view, so the ids resolve only inside that row, and each row
    // gets its own holder.
    view = finder.findRequiredView(source, R.id.booking_good_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.booking_good_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.booking_good_price, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.booking_good_price, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.booking_good_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.booking_good_checkbox, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    target.nameView = null;
    target.priceView = null;
    target.checkBox = null;
  }
}
