/*
 * Binds GoodsDetailActivity's list and price views by id from the given source and clears them on
 * unbind. Bind must run after the content view is set, so that both ids exist.
 */
package com.talnolin.activities.booking;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class GoodsDetailActivity$$ViewBinder<T extends com.talnolin.activities.booking.GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails if the view is not the field's type.
    view = finder.findRequiredView(source, R.id.common_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.common_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.booking_good_price, "field 'mPriceView'");
    target.mPriceView = finder.castView(view, R.id.booking_good_price, "field 'mPriceView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mPriceView = null;
  }
}
