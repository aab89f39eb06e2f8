/*
 * Wires the four widgets of a doctor-answer row (icon, name, content, date) into a
 * DoctorAnswerViewHolder. bind looks up each view by its id in the source and casts it to the
 * holder field's widget type. unbind sets the same four fields back to null so the holder no
 * longer refers to the row's views.
 */
package com.talnolin.adapter.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class DoctorAnswerListAdapter$DoctorAnswerViewHolder$$ViewBinder<T extends DoctorAnswerListAdapter.DoctorAnswerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name as its description, so a layout missing that id fails with
    // an error naming the field rather than leaving a null field behind.
    view = finder.findRequiredView(source, R.id.doctor_answer_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.doctor_answer_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.doctor_answer_item_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.doctor_answer_item_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.doctor_answer_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.doctor_answer_item_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.doctor_answer_item_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.doctor_answer_item_date, "field 'dateView'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.nameView = null;
    target.contentView = null;
    target.dateView = null;
  }
}
