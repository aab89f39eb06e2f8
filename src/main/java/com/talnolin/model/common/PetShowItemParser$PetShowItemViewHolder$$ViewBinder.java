/*
 * Fills the 24 view fields of a PetShowItemViewHolder from a row's views and clears them again.
 * bind looks up each id in the source through the ButterKnife Finder and stores the result on the
 * target; unbind sets every one of those fields back to null. bind must have run before
 * PetShowItemParser reads the holder, and after unbind every field reads as null.
 */
package com.talnolin.model.common;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

/**
 * Generic over T, so the same binder also serves subclasses of the holder; ButterKnife finds a
 * binder by the holder's class name followed by "$$ViewBinder".
 */
public class PetShowItemParser$PetShowItemViewHolder$$ViewBinder<T extends PetShowItemParser.PetShowItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as an item View. Each required lookup throws when
   * its id is absent, and the quoted field text is what the error message names. A layout missing
   * several ids therefore fails on the first one in this order.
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
    // The three container layouts are stored as plain View, so no cast is needed; the parser only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.question_list_item_video_layout, "field 'videoLayout'");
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
    // comment_num_tv and like_num_rbtn are optional lookups. When the layout lacks the id, the
    // view is null and the field is set to null instead of throwing, which matches the @Nullable
    // fields in the holder.
    view = finder.findOptionalView(source, R.id.comment_num_tv, null);
    target.comment_num_tv = finder.castView(view, R.id.comment_num_tv, "field 'comment_num_tv'");
    view = finder.findRequiredView(source, R.id.question_item_share, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.question_item_share, "field 'shareView'");
    view = finder.findOptionalView(source, R.id.like_num_rbtn, null);
    target.like_num_rbtn = finder.castView(view, R.id.like_num_rbtn, "field 'like_num_rbtn'");
  }

  /**
   * Drops the holder's references to the row's views without changing the views themselves; any
   * later read of these fields gets null.
   */
  @Override public void unbind(T target) {
    target.pet_show_gv = null;
    target.del_tv = null;
    target.iconView = null;
    target.nameView = null;
    target.dateView = null;
    target.contentView = null;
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
    target.comment_num_tv = null;
    target.shareView = null;
    target.like_num_rbtn = null;
  }
}
