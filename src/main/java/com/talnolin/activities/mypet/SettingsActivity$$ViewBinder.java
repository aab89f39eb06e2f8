/*
 * Connects seven views of a SettingsActivity to its click methods. For each view id it looks up
 * the view in the source and attaches a click listener that calls one method on the target.
 * DebouncingOnClickListener ignores further clicks that come in quick succession, so a double tap
 * does not, for example, open the same screen twice.
 */
package com.talnolin.activities.mypet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chongguanjia.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the method when the layout lacks this id, so
    // every id bound here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.versionCheck_tv, "method 'versionCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.versionCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.password_layout, "method 'openPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.message_layout, "method 'openMessageSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMessageSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.pic_settings_layout, "method 'openPicSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPicSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.cache_layout, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us_layout, "method 'openAboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAboutus();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  /**
   * There is nothing to release, because the binder only sets listeners and stores no views in the
   * target's fields.
   */
  @Override public void unbind(T target) {
  }
}
