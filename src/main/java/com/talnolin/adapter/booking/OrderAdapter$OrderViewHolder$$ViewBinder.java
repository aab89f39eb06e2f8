/*
 * Connects an OrderAdapter.OrderViewHolder to the views of one order row. bind finds the name,
 * status, date and price TextViews by their order_item ids and assigns them to the holder. unbind
 * clears all four fields.
 */
package com.talnolin.adapter.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class OrderAdapter$OrderViewHolder$$ViewBinder<T extends OrderAdapter.OrderViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public OrderAdapter$OrderViewHolder$$ViewBinder() {

    }

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks up a required view and casts it to the field's type. A missing id or a
        // wrong view type stops binding with an error that names the quoted field.
        view = finder.findRequiredView(source, R.id.order_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.order_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.order_item_status, "field 'status'");
        target.status = finder.castView(view, R.id.order_item_status, "field 'status'");
        view = finder.findRequiredView(source, R.id.order_item_date, "field 'date'");
        target.date = finder.castView(view, R.id.order_item_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.order_item_price, "field 'price'");
        target.price = finder.castView(view, R.id.order_item_price, "field 'price'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.status = null;
        target.date = null;
        target.price = null;
    }
}
