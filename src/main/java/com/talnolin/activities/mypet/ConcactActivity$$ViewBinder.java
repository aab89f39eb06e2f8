/*
 * Wires ConcactActivity's views. bind looks up each required view by id, casts it into the
 * matching field, and hooks the commit button to target.commit through a debouncing listener that
 * drops rapid repeat taps. unbind nulls only the two fields, and the click listener stays on the
 * button.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chongguanjia.R;

public class ConcactActivity$$ViewBinder<T extends ConcactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_content, "field 'content'");
    target.content = finder.castView(view, R.id.contact_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contact_mobile, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact_mobile, "field 'contact'");
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.contact = null;
  }
}
