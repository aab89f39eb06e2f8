/*
 * Copies each view this activity's layout must contain into the matching ReleasePetShowActivity
 * field, and clears those fields again on unbind. bind() finds every view with the ButterKnife
 * finder and casts it to the field's type. unbind() resets the same ten fields to null.
 */
package com.talnolin.activities.PetShow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.views.FixGridLayout;

public class ReleasePetShowActivity$$ViewBinder<T extends com.talnolin.activities.PetShow.ReleasePetShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes binding fail rather than
   * leave a field null; the quoted field name is the text used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_write_keyboad_checkbox, "field 'mKeyboardView'");
    target.mKeyboardView = (CheckBox) finder.castView(view, R.id.question_write_keyboad_checkbox, "field 'mKeyboardView'");
    view = finder.findRequiredView(source, R.id.question_write_pic_checkbox, "field 'mPicView'");
    target.mPicView = (CheckBox) finder.castView(view, R.id.question_write_pic_checkbox, "field 'mPicView'");
    view = finder.findRequiredView(source, R.id.question_write_video_checkbox, "field 'mVideoView'");
    target.mVideoView = (CheckBox) finder.castView(view, R.id.question_write_video_checkbox, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.question_write_pic_layout, "field 'mGridLayout'");
    target.mGridLayout = (FixGridLayout) finder.castView(view, R.id.question_write_pic_layout, "field 'mGridLayout'");
    view = finder.findRequiredView(source, R.id.question_write_video_thumbil_layout, "field 'mThumbirlLayout'");
    // mThumbirlLayout, videoLayout, picLayout and keyboardLayout are plain View fields, so they
    // take the found view directly with no cast.
    target.mThumbirlLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_video_thumbil, "field 'mVideoThumbView'");
    target.mVideoThumbView = (ImageView) finder.castView(view, R.id.question_write_video_thumbil, "field 'mVideoThumbView'");
    view = finder.findRequiredView(source, R.id.question_write_content, "field 'mContentEditText'");
    target.mContentEditText = (EditText) finder.castView(view, R.id.question_write_content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.question_write_video, "field 'videoLayout'");
    target.videoLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_pic, "field 'picLayout'");
    target.picLayout = view;
    view = finder.findRequiredView(source, R.id.question_write_keyboard, "field 'keyboardLayout'");
    target.keyboardLayout = view;
  }

  /**
   * Clears the same ten fields that bind() sets, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mKeyboardView = null;
    target.mPicView = null;
    target.mVideoView = null;
    target.mGridLayout = null;
    target.mThumbirlLayout = null;
    target.mVideoThumbView = null;
    target.mContentEditText = null;
    target.videoLayout = null;
    target.picLayout = null;
    target.keyboardLayout = null;
  }
}
