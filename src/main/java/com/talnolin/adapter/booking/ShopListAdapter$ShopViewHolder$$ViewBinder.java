/*
 * Connects a ShopListAdapter.ShopViewHolder to a shop row. bind finds the icon image, the title,
 * description, order-count and area texts, and the order button, all as required views. It assigns
 * them to the holder's package-private fields, which this class can reach because it sits in the
 * same package. unbind clears all six.
 */
package com.talnolin.adapter.booking;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class ShopListAdapter$ShopViewHolder$$ViewBinder<T extends ShopListAdapter.ShopViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public ShopListAdapter$ShopViewHolder$$ViewBinder() {

    }

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field name if the row layout lacks the id. castView
        // then fits the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.icon_img, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.icon_img, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title_text, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.desc_text, "field 'descView'");
        target.descView = finder.castView(view, R.id.desc_text, "field 'descView'");
        view = finder.findRequiredView(source, R.id.orders_text, "field 'orderView'");
        target.orderView = finder.castView(view, R.id.orders_text, "field 'orderView'");
        view = finder.findRequiredView(source, R.id.area_text, "field 'areaView'");
        target.areaView = finder.castView(view, R.id.area_text, "field 'areaView'");
        view = finder.findRequiredView(source, R.id.order_btn, "field 'orderBtn'");
        target.orderBtn = finder.castView(view, R.id.order_btn, "field 'orderBtn'");
    }

    /**
     * Nulling the fields lets the holder drop its hold on the row's views.
     */
    @Override public void unbind(T target) {
        target.imageView = null;
        target.titleView = null;
        target.descView = null;
        target.orderView = null;
        target.areaView = null;
        target.orderBtn = null;
    }
}
