/*
 * Fills the view fields of QuestionIndexFragment from an inflated layout and clears them again.
 * ButterKnife.bind(this, convertView) in the fragment leads to bind, which looks each resource id
 * up through the finder. For fields typed more narrowly than View, it casts the match to the
 * field's type, and the quoted field name is the text used if a lookup or cast fails. unbind sets
 * the same fields back to null. The two methods must therefore name the same fields, and any field
 * added with @Bind in the fragment needs a lookup here and a reset there.
 */
package com.talnolin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class QuestionIndexFragment$$ViewBinder<T extends com.talnolin.fragment.QuestionIndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view passed to ButterKnife.bind, here the root returned by ViewLoader.parseView.
   * Every id is required, so a layout lacking any of them stops binding with an exception that
   * carries the field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_index_banner_viewpager, "field 'mBannerPager'");
    target.mBannerPager = finder.castView(view, R.id.question_index_banner_viewpager, "field 'mBannerPager'");
    // Plain View fields take the found view as it is, with no castView step.
    view = finder.findRequiredView(source, R.id.question_index_item1, "field 'mFirstItemView'");
    target.mFirstItemView = view;
    view = finder.findRequiredView(source, R.id.question_index_item2, "field 'mSecondItemView'");
    target.mSecondItemView = view;
    view = finder.findRequiredView(source, R.id.question_index_doctorlist, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.question_index_doctorlist, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.question_index_help, "field 'mHelpView'");
    target.mHelpView = view;
    view = finder.findRequiredView(source, R.id.question_index_faq, "field 'mFAQView'");
    target.mFAQView = view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.indicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.more_doctor, "field 'moreTextView'");
    target.moreTextView = finder.castView(view, R.id.more_doctor, "field 'moreTextView'");
    view = finder.findRequiredView(source, R.id.diagnosis_search_et, "field 'diagnosis_search_et'");
    target.diagnosis_search_et = finder.castView(view, R.id.diagnosis_search_et, "field 'diagnosis_search_et'");
    // home_lv is declared as ScrollViewInnerListview, so castView only succeeds if the layout
    // entry is that widget or a subclass of it.
    view = finder.findRequiredView(source, R.id.home_lv, "field 'home_lv'");
    target.home_lv = finder.castView(view, R.id.home_lv, "field 'home_lv'");
    view = finder.findRequiredView(source, R.id.shop_iv, "field 'shop_iv'");
    target.shop_iv = finder.castView(view, R.id.shop_iv, "field 'shop_iv'");
    view = finder.findRequiredView(source, R.id.pet_models_iv, "field 'pet_models_iv'");
    target.pet_models_iv = finder.castView(view, R.id.pet_models_iv, "field 'pet_models_iv'");
    view = finder.findRequiredView(source, R.id.doctor_iv, "field 'doctor_iv'");
    target.doctor_iv = finder.castView(view, R.id.doctor_iv, "field 'doctor_iv'");
    view = finder.findRequiredView(source, R.id.shop_tv, "field 'shop_tv'");
    target.shop_tv = finder.castView(view, R.id.shop_tv, "field 'shop_tv'");
    view = finder.findRequiredView(source, R.id.shop_desc_tv, "field 'shop_desc_tv'");
    target.shop_desc_tv = finder.castView(view, R.id.shop_desc_tv, "field 'shop_desc_tv'");
    view = finder.findRequiredView(source, R.id.pet_models_tv, "field 'pet_models_tv'");
    target.pet_models_tv = finder.castView(view, R.id.pet_models_tv, "field 'pet_models_tv'");
    view = finder.findRequiredView(source, R.id.pet_models_desc_tv, "field 'pet_models_desc_tv'");
    target.pet_models_desc_tv = finder.castView(view, R.id.pet_models_desc_tv, "field 'pet_models_desc_tv'");
    view = finder.findRequiredView(source, R.id.doctor_tv, "field 'doctor_tv'");
    target.doctor_tv = finder.castView(view, R.id.doctor_tv, "field 'doctor_tv'");
    view = finder.findRequiredView(source, R.id.doctor_desc_tv, "field 'doctor_desc_tv'");
    target.doctor_desc_tv = finder.castView(view, R.id.doctor_desc_tv, "field 'doctor_desc_tv'");
    // The four tile layouts are kept as plain View because the fragment only attaches click
    // listeners to them.
    view = finder.findRequiredView(source, R.id.expert_layout, "field 'expert_layout'");
    target.expert_layout = view;
    view = finder.findRequiredView(source, R.id.autodiagnosis_layout, "field 'autodiagnosis_layout'");
    target.autodiagnosis_layout = view;
    view = finder.findRequiredView(source, R.id.doctor_layout, "field 'doctor_layout'");
    target.doctor_layout = view;
    view = finder.findRequiredView(source, R.id.help_layout, "field 'help_layout'");
    target.help_layout = view;
  }

  /**
   * Works field by field with no lookups and resets every field that bind set, so the fragment
   * keeps no references to the old layout.
   */
  @Override public void unbind(T target) {
    target.mBannerPager = null;
    target.mFirstItemView = null;
    target.mSecondItemView = null;
    target.mListView = null;
    target.mHelpView = null;
    target.mFAQView = null;
    target.mPageIndicator = null;
    target.moreTextView = null;
    target.diagnosis_search_et = null;
    target.home_lv = null;
    target.shop_iv = null;
    target.pet_models_iv = null;
    target.doctor_iv = null;
    target.shop_tv = null;
    target.shop_desc_tv = null;
    target.pet_models_tv = null;
    target.pet_models_desc_tv = null;
    target.doctor_tv = null;
    target.doctor_desc_tv = null;
    target.expert_layout = null;
    target.autodiagnosis_layout = null;
    target.doctor_layout = null;
    target.help_layout = null;
  }
}
