/*
 * Binds MessageNotifyActivity's three toggle fields to their views by id; findRequiredView fails
 * if a view is missing from the layout. unbind sets the same three fields back to null.
 */
package com.talnolin.activities.mypet;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class MessageNotifyActivity$$ViewBinder<T extends com.talnolin.activities.mypet.MessageNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toggle_newmessage, "field 'newMsgView'");
    target.newMsgView = finder.castView(view, R.id.toggle_newmessage, "field 'newMsgView'");
    view = finder.findRequiredView(source, R.id.toggle_ringtone, "field 'ringView'");
    target.ringView = finder.castView(view, R.id.toggle_ringtone, "field 'ringView'");
    view = finder.findRequiredView(source, R.id.toggle_vibrator, "field 'vibrationView'");
    target.vibrationView = finder.castView(view, R.id.toggle_vibrator, "field 'vibrationView'");
  }

  @Override public void unbind(T target) {
    target.newMsgView = null;
    target.ringView = null;
    target.vibrationView = null;
  }
}
