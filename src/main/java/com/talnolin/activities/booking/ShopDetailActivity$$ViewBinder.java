/*
 * Binds the twelve views of ShopDetailActivity by id from the given source and releases them on
 * unbind. The shop header, profile texts, comment preview, booking button and goods container all
 * come from the activity's layout, so bind must run after that layout is in place. A view that is
 * missing or of the wrong type fails the whole bind.
 */
package com.talnolin.activities.booking;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class ShopDetailActivity$$ViewBinder<T extends com.talnolin.activities.booking.ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, failing with the quoted field name if the id is absent, and
    // then casts it to the field's declared type. Each field is set independently of the others.
    view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.desc_text, "field 'descText'");
    target.descText = finder.castView(view, R.id.desc_text, "field 'descText'");
    view = finder.findRequiredView(source, R.id.orders_text, "field 'ordersText'");
    target.ordersText = finder.castView(view, R.id.orders_text, "field 'ordersText'");
    view = finder.findRequiredView(source, R.id.profile_desc_text, "field 'profileDescText'");
    target.profileDescText = finder.castView(view, R.id.profile_desc_text, "field 'profileDescText'");
    view = finder.findRequiredView(source, R.id.good_desc_text, "field 'goodDescText'");
    target.goodDescText = finder.castView(view, R.id.good_desc_text, "field 'goodDescText'");
    view = finder.findRequiredView(source, R.id.reviews_text, "field 'reviewsText'");
    target.reviewsText = finder.castView(view, R.id.reviews_text, "field 'reviewsText'");
    view = finder.findRequiredView(source, R.id.customer_img, "field 'customerImg'");
    target.customerImg = finder.castView(view, R.id.customer_img, "field 'customerImg'");
    view = finder.findRequiredView(source, R.id.customer_name_text, "field 'customerNameText'");
    target.customerNameText = finder.castView(view, R.id.customer_name_text, "field 'customerNameText'");
    view = finder.findRequiredView(source, R.id.customer_desc_text, "field 'customerDescText'");
    target.customerDescText = finder.castView(view, R.id.customer_desc_text, "field 'customerDescText'");
    view = finder.findRequiredView(source, R.id.booking_btn, "field 'bookingBtn'");
    target.bookingBtn = finder.castView(view, R.id.booking_btn, "field 'bookingBtn'");
    // booking_goods_list is held in a LinearLayout field. The activity adds each goods row to it
    // directly rather than through an adapter.
    view = finder.findRequiredView(source, R.id.booking_goods_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.booking_goods_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field stops the activity from holding these views after unbind, and any later
    // access to them needs a fresh bind.
    target.iconImg = null;
    target.titleText = null;
    target.descText = null;
    target.ordersText = null;
    target.profileDescText = null;
    target.goodDescText = null;
    target.reviewsText = null;
    target.customerImg = null;
    target.customerNameText = null;
    target.customerDescText = null;
    target.bookingBtn = null;
    target.mListView = null;
  }
}
