/*
 * Connects every view field of a question-item holder to the view with the matching id in a row
 * layout, and later disconnects them all. bind looks up each id in source through the finder,
 * casts the view to the field's type, and stores it on target. unbind sets to null every one of
 * the 25 fields that bind filled, so the holder no longer refers to the row's views. The two
 * methods must stay in step: a field added to or removed from one needs the same change in the
 * other.
 */
package com.talnolin.model.common;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class QuestionItemParser$QuestionItemViewHolder$$ViewBinder<T extends QuestionItemParser.QuestionItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For a required lookup, the description string such as "field 'pet_show_gv'" names the field in
   * the error raised when the layout lacks that id. Ids are bound in the same order as the fields
   * are declared on the holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pet_show_gv, "field 'pet_show_gv'");
    target.pet_show_gv = finder.castView(view, R.id.pet_show_gv, "field 'pet_show_gv'");
    view = finder.findRequiredView(source, R.id.del_tv, "field 'del_tv'");
    target.del_tv = finder.castView(view, R.id.del_tv, "field 'del_tv'");
    view = finder.findRequiredView(source, R.id.question_list_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.question_list_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.question_list_item_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.question_list_item_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.question_list_item_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.question_list_item_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.question_list_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.question_list_item_content, "field 'contentView'");
    // This is an optional lookup, matching the @Nullable field on the holder. A layout without
    // this id leaves commentCountView null instead of failing. castView still runs on the
    // possibly-null result.
    view = finder.findOptionalView(source, R.id.question_comment_count, null);
    target.commentCountView = finder.castView(view, R.id.question_comment_count, "field 'commentCountView'");
    view = finder.findRequiredView(source, R.id.question_list_item_video_layout, "field 'videoLayout'");
    // The videoLayout, picLayout, picLayout_01 and picLayout_02 fields are declared as plain View,
    // so the found view is stored directly without a cast.
    target.videoLayout = view;
    view = finder.findRequiredView(source, R.id.question_list_item_video_thumb, "field 'videoAlbum'");
    target.videoAlbum = finder.castView(view, R.id.question_list_item_video_thumb, "field 'videoAlbum'");
    view = finder.findRequiredView(source, R.id.question_list_item_img_onlyone, "field 'onlyPicView'");
    target.onlyPicView = finder.castView(view, R.id.question_list_item_img_onlyone, "field 'onlyPicView'");
    view = finder.findRequiredView(source, R.id.question_list_item_img_layout, "field 'picLayout'");
    target.picLayout = view;
    view = finder.findRequiredView(source, R.id.question_list_item_img1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.question_list_item_img1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.question_list_item_img2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.question_list_item_img2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.question_list_item_img3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.question_list_item_img3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.question_list_item_img_layout_01, "field 'picLayout_01'");
    target.picLayout_01 = view;
    view = finder.findRequiredView(source, R.id.question_list_item_img4, "field 'image4'");
    target.image4 = finder.castView(view, R.id.question_list_item_img4, "field 'image4'");
    view = finder.findRequiredView(source, R.id.question_list_item_img5, "field 'image5'");
    target.image5 = finder.castView(view, R.id.question_list_item_img5, "field 'image5'");
    view = finder.findRequiredView(source, R.id.question_list_item_img6, "field 'image6'");
    target.image6 = finder.castView(view, R.id.question_list_item_img6, "field 'image6'");
    view = finder.findRequiredView(source, R.id.question_list_item_img_layout_02, "field 'picLayout_02'");
    target.picLayout_02 = view;
    view = finder.findRequiredView(source, R.id.question_list_item_img7, "field 'image7'");
    target.image7 = finder.castView(view, R.id.question_list_item_img7, "field 'image7'");
    view = finder.findRequiredView(source, R.id.question_list_item_img8, "field 'image8'");
    target.image8 = finder.castView(view, R.id.question_list_item_img8, "field 'image8'");
    view = finder.findRequiredView(source, R.id.question_list_item_img9, "field 'image9'");
    target.image9 = finder.castView(view, R.id.question_list_item_img9, "field 'image9'");
    // answerView and showPetView are optional plain Views, so either can be null after bind. Code
    // that uses them must check for null first.
    view = finder.findOptionalView(source, R.id.question_list_ianswer, null);
    target.answerView = view;
    view = finder.findRequiredView(source, R.id.question_item_share, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.question_item_share, "field 'shareView'");
    view = finder.findOptionalView(source, R.id.question_list_viewpet, null);
    target.showPetView = view;
  }

  /**
   * After unbind, every field is null until bind runs again, so the holder must not be read in
   * between.
   */
  @Override public void unbind(T target) {
    target.pet_show_gv = null;
    target.del_tv = null;
    target.iconView = null;
    target.nameView = null;
    target.dateView = null;
    target.contentView = null;
    target.commentCountView = null;
    target.videoLayout = null;
    target.videoAlbum = null;
    target.onlyPicView = null;
    target.picLayout = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.picLayout_01 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.picLayout_02 = null;
    target.image7 = null;
    target.image8 = null;
    target.image9 = null;
    target.answerView = null;
    target.shareView = null;
    target.showPetView = null;
  }
}
