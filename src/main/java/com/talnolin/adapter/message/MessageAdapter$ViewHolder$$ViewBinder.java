/*
 * Connects the four views of a message row to MessageAdapter.ViewHolder: picture, sender name,
 * date and content. bind finds each view by its id in the source and casts it to the field's
 * widget type, and unbind nulls the same fields.
 */
package com.talnolin.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Passing the field name means a layout lacking this id fails with an error that names the
    // field.
    view = finder.findRequiredView(source, R.id.msg_img, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.msg_img, "field 'imgView'");
    view = finder.findRequiredView(source, R.id.msg_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.msg_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.msg_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.msg_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.msg_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.msg_content, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    target.imgView = null;
    target.nameView = null;
    target.dateView = null;
    target.contentView = null;
  }
}
