/*
 * Connects the views of an OrderCommentActivity layout to the activity's fields and attaches its
 * two tap handlers. bind looks each view up by id in the given source, casts it to the field's
 * type and stores it on the target. unbind clears those fields again. bind has to run after the
 * layout is set, because every lookup here is required.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chongguanjia.R;

public class OrderCommentActivity$$ViewBinder<T extends OrderCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description along with the id, and ButterKnife uses it in the error it
   * raises when the view is missing. Any missing or wrongly typed view therefore makes bind fail
   * before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText'");
    target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
    view = finder.findRequiredView(source, R.id.comment_date_text, "field 'commentDateText'");
    target.commentDateText = finder.castView(view, R.id.comment_date_text, "field 'commentDateText'");
    view = finder.findRequiredView(source, R.id.datail_price_text, "field 'datailPriceText'");
    target.datailPriceText = finder.castView(view, R.id.datail_price_text, "field 'datailPriceText'");
    view = finder.findRequiredView(source, R.id.pic_empty_img, "field 'emptyImg' and method 'addImg'");
    target.emptyImg = finder.castView(view, R.id.pic_empty_img, "field 'emptyImg'");
    // DebouncingOnClickListener lets only one click through at a time, so a double tap does not
    // open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addImg();
      }
    });
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
    target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
    // The send button is never stored in a field. Only its listener is attached, and it forwards
    // taps to send.
    view = finder.findRequiredView(source, R.id.send_btn, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  /**
   * Only the stored view fields are nulled here. The listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.commentText = null;
    target.commentTitleText = null;
    target.commentDateText = null;
    target.datailPriceText = null;
    target.emptyImg = null;
    target.picLayout = null;
  }
}
