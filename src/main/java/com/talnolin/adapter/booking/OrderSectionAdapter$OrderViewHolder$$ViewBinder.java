/*
 * Connects an OrderSectionAdapter.OrderViewHolder to an order row. bind looks up the name, status,
 * date and price TextViews by id and stores them. unbind nulls them. The ids are the same ones
 * OrderAdapter's holder uses, so both adapters work with the order_item layout.
 */
package com.talnolin.adapter.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class OrderSectionAdapter$OrderViewHolder$$ViewBinder<T extends OrderSectionAdapter.OrderViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public OrderSectionAdapter$OrderViewHolder$$ViewBinder() {

    }

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is not in the row. castView
        // then checks that the view fits the field type.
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
