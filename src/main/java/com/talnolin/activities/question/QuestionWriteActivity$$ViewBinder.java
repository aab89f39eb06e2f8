/*
 * Binds the views of the question form layout into the matching fields of a QuestionWriteActivity
 * and clears them again. bind looks up each view by id with findRequiredView, which fails with the
 * quoted field description if the id is absent. It then casts the view to the field's declared
 * type with castView. unbind sets every field that bind assigned back to null, so the activity
 * stops holding its views.
 */
package com.talnolin.activities.question;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.views.FixGridLayout;

public class QuestionWriteActivity$$ViewBinder<T extends QuestionWriteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses the same source, so all thirteen ids must exist in the layout that source
   * holds. The first missing id ends the bind with that field's description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_write_keyboad_checkbox, "field 'mKeyboardView'");
    target.mKeyboardView = finder.castView(view, R.id.question_write_keyboad_checkbox, "field 'mKeyboardView'");
    view = finder.findRequiredView(source, R.id.question_write_pic_checkbox, "field 'mPicView'");
    target.mPicView = finder.castView(view, R.id.question_write_pic_checkbox, "field 'mPicView'");
    view = finder.findRequiredView(source, R.id.question_write_video_checkbox, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.question_write_video_checkbox, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.question_write_pic_layout, "field 'mGridLayout'");
    target.mGridLayout = finder.castView(view, R.id.question_write_pic_layout, "field 'mGridLayout'");
    view = finder.findRequiredView(source, R.id.question_write_choice_yiliao, "field 'mHealthCheckbox'");
    target.mHealthCheckbox = finder.castView(view, R.id.question_write_choice_yiliao, "field 'mHealthCheckbox'");
    view = finder.findRequiredView(source, R.id.question_write_choice_yanghu, "field 'mMaintounCheckbox'");
    target.mMaintounCheckbox = finder.castView(view, R.id.question_write_choice_yanghu, "field 'mMaintounCheckbox'");
    // mThumbirlLayout is declared as a plain View, so the found view is assigned directly without
    // a castView step; videoLayout, picLayout and keyboardLayout below work the same way.
    view = finder.findRequiredView(source, R.id.question_write_video_thumbil_layout, "field 'mThumbirlLayout'");
    target.mThumbirlLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_video_thumbil, "field 'mVideoThumbView'");
    target.mVideoThumbView = finder.castView(view, R.id.question_write_video_thumbil, "field 'mVideoThumbView'");
    view = finder.findRequiredView(source, R.id.question_write_content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.question_write_content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.question_write_video, "field 'videoLayout'");
    target.videoLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_pic, "field 'picLayout'");
    target.picLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_keyboard, "field 'keyboardLayout'");
    target.keyboardLayout = view;
    // myPetList is the container that the activity fills with one row per pet after the profile
    // loads.
    view = finder.findRequiredView(source, R.id.write_petlist_layout, "field 'myPetList'");
    target.myPetList = finder.castView(view, R.id.write_petlist_layout, "field 'myPetList'");
  }

  /**
   * Nulls exactly the thirteen fields that bind assigned. Any field added to bind must also be
   * cleared here, or the view stays referenced.
   */
  @Override public void unbind(T target) {
    target.mKeyboardView = null;
    target.mPicView = null;
    target.mVideoView = null;
    target.mGridLayout = null;
    target.mHealthCheckbox = null;
    target.mMaintounCheckbox = null;
    target.mThumbirlLayout = null;
    target.mVideoThumbView = null;
    target.mContentEditText = null;
    target.videoLayout = null;
    target.picLayout = null;
    target.keyboardLayout = null;
    target.myPetList = null;
  }
}
