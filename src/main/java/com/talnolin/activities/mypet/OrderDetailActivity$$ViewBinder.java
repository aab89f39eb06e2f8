/*
 * Connects the order detail screen's views to the matching fields of OrderDetailActivity, and
 * wires its two buttons to that activity's methods. bind looks up each view by id in source, casts
 * it to the field's type and stores it on target. It also gives the cancel and comment buttons
 * click listeners that call target.cancel() and target.onComment(). unbind sets every field that
 * bind filled back to null, so the activity stops holding those views. The quoted descriptions
 * name the field, and the method for the two buttons, in ButterKnife's error when a view is
 * missing or has the wrong type.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chongguanjia.R;

public class OrderDetailActivity$$ViewBinder<T extends com.talnolin.activities.mypet.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout without any one of these ids makes bind throw
   * rather than leave a field null. Each pair reuses the local view, so a lookup and its cast must
   * stay together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.order_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.order_date, "field 'mOrderDate'");
    target.mOrderDate = finder.castView(view, R.id.order_date, "field 'mOrderDate'");
    view = finder.findRequiredView(source, R.id.order_price, "field 'mOrderAmount'");
    target.mOrderAmount = finder.castView(view, R.id.order_price, "field 'mOrderAmount'");
    view = finder.findRequiredView(source, R.id.order_shop_name, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.order_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.order_checkout_time, "field 'mCheckoutDate'");
    target.mCheckoutDate = finder.castView(view, R.id.order_checkout_time, "field 'mCheckoutDate'");
    view = finder.findRequiredView(source, R.id.order_categoryname, "field 'mCategoryName'");
    target.mCategoryName = finder.castView(view, R.id.order_categoryname, "field 'mCategoryName'");
    view = finder.findRequiredView(source, R.id.order_username, "field 'mName'");
    target.mName = finder.castView(view, R.id.order_username, "field 'mName'");
    view = finder.findRequiredView(source, R.id.order_mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.order_mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.order_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.order_tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.order_tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.yuyuetext, "field 'yuyueText'");
    target.yuyueText = finder.castView(view, R.id.yuyuetext, "field 'yuyueText'");
    view = finder.findRequiredView(source, R.id.order_paytype, "field 'mPaytypeView'");
    target.mPaytypeView = finder.castView(view, R.id.order_paytype, "field 'mPaytypeView'");
    // This view is both a field and a click target, so its description names both, and the
    // listener below goes on the same view after it is cast.
    view = finder.findRequiredView(source, R.id.cancel_order, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = finder.castView(view, R.id.cancel_order, "field 'cancelButton'");
    // DebouncingOnClickListener drops taps that come right after another debounced tap, so a fast
    // double tap calls cancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_order, "field 'commentButton' and method 'onComment'");
    target.commentButton = finder.castView(view, R.id.comment_order, "field 'commentButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComment();
      }
    });
    view = finder.findRequiredView(source, R.id.order_pet, "field 'mOrderPetView'");
    target.mOrderPetView = finder.castView(view, R.id.order_pet, "field 'mOrderPetView'");
  }

  /**
   * Clears the same fields that bind set, including both buttons. The click listeners set on those
   * views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mStatus = null;
    target.mOrderDate = null;
    target.mOrderAmount = null;
    target.mShopName = null;
    target.mCheckoutDate = null;
    target.mCategoryName = null;
    target.mName = null;
    target.mMobile = null;
    target.mRemark = null;
    target.mTel = null;
    target.yuyueText = null;
    target.mPaytypeView = null;
    target.cancelButton = null;
    target.commentButton = null;
    target.mOrderPetView = null;
  }
}
