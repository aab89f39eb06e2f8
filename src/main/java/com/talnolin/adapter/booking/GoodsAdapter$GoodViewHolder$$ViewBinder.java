/*
 * Connects a GoodsAdapter.GoodViewHolder to the views of one goods row. bind looks up the name,
 * price and checkbox views by id and stores them in the holder's public fields. unbind sets those
 * same fields back to null.
 */
package com.talnolin.adapter.booking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class GoodsAdapter$GoodViewHolder$$ViewBinder<T extends GoodsAdapter.GoodViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public GoodsAdapter$GoodViewHolder$$ViewBinder() {

    }

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the row lacks this id. The quoted text names the field in that
        // failure message.
        view = finder.findRequiredView(source, R.id.booking_good_name, "field 'nameView'");
        target.nameView = finder.castView(view, R.id.booking_good_name, "field 'nameView'");
        view = finder.findRequiredView(source, R.id.booking_good_price, "field 'priceView'");
        target.priceView = finder.castView(view, R.id.booking_good_price, "field 'priceView'");
        view = finder.findRequiredView(source, R.id.booking_good_checkbox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.booking_good_checkbox, "field 'checkBox'");
    }

    @Override public void unbind(T target) {
        target.nameView = null;
        target.priceView = null;
        target.checkBox = null;
    }
}
