/*
 * Connects a ShopCommentListAdapter.CommentViewHolder to a comment row. bind always requires the
 * icon, name, description and date views. It looks up the three screenshot ImageViews as optional,
 * so a row layout without them still binds. unbind clears all seven fields. This is what lets one
 * holder class serve both comment layouts.
 */
package com.talnolin.adapter.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class ShopCommentListAdapter$CommentViewHolder$$ViewBinder<T extends ShopCommentListAdapter.CommentViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public ShopCommentListAdapter$CommentViewHolder$$ViewBinder() {

    }

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail with the quoted field name if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
        target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
        view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
        target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
        view = finder.findRequiredView(source, R.id.desc_text, "field 'descText'");
        target.descText = finder.castView(view, R.id.desc_text, "field 'descText'");
        view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
        target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
        // findOptionalView passes back null when the id is absent, and castView then yields null.
        // So in a layout without screenshot views these fields stay null instead of stopping the
        // bind.
        view = finder.findOptionalView(source, R.id.screenshot1_img, null);
        target.screenshot1Img = finder.castView(view, R.id.screenshot1_img, "field 'screenshot1Img'");
        view = finder.findOptionalView(source, R.id.screenshot2_img, null);
        target.screenshot2Img = finder.castView(view, R.id.screenshot2_img, "field 'screenshot2Img'");
        view = finder.findOptionalView(source, R.id.screenshot3_img, null);
        target.screenshot3Img = finder.castView(view, R.id.screenshot3_img, "field 'screenshot3Img'");
    }

    /**
     * Every field is nulled, including the optional ones that may already be null.
     */
    @Override public void unbind(T target) {
        target.iconImg = null;
        target.nameText = null;
        target.descText = null;
        target.dateText = null;
        target.screenshot1Img = null;
        target.screenshot2Img = null;
        target.screenshot3Img = null;
    }
}
