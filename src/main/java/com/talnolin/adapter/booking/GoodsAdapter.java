/*
 * Renders booking goods rows through CommonAdapter. It supplies the row layout id and a fresh
 * GoodViewHolder, and fills each holder with a Goods item's name and price.
 */
package com.talnolin.adapter.booking;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.vo.Goods;

public class GoodsAdapter extends CommonAdapter<Goods>{

    public GoodsAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.booking_goods_item;
    }

    @Override
    protected void onBindData(Object viewHolder, Goods data) {
        GoodViewHolder holder = (GoodViewHolder) viewHolder;
        holder.nameView.setText(data.getGname());
        // Joining with an empty string turns the price into text, so setText gets a string and not
        // a number.
        holder.priceView.setText(""+data.getGprice());

    }

    @Override
    protected Object newViewHolder() {
        return new GoodViewHolder();
    }

    public static class GoodViewHolder {

        @Bind(R.id.booking_good_name)
        public TextView nameView;

        @Bind(R.id.booking_good_price)
        public TextView priceView;

        /**
         * The checkbox is bound but onBindData never sets it, so it keeps whatever checked state
         * the view already has.
         */
        @Bind(R.id.booking_good_checkbox)
        public CheckBox checkBox;
    }

}
