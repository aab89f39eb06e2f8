/*
 * Shows a flat list of orders through CommonAdapter. For each OrderData it writes the shop name, a
 * Chinese-formatted order date, a price line and the status text given by GeneralUtils. The price
 * is scaled by pay type first.
 */
package com.talnolin.adapter.booking;

import android.app.Activity;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.vo.Order;
import com.talnolin.vo.apis.OrderData;

import java.util.Date;

public class OrderAdapter extends CommonAdapter<OrderData>{

    public OrderAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.order_item;
    }

    @Override
    protected void onBindData(Object viewHolder, OrderData data) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        Order order = data.getOrder();
        String name = data.getShop().getSname();
        Date date = new Date();
        // Date.setTime takes milliseconds since the epoch, so getOrderTime is read in that unit.
        date.setTime(order.getOrderTime());
        holder.name.setText(name);
        holder.date.setText(GeneralUtils.getChineseDate(date));
        double amount = order.getAmount();
        // Example: paytype 1 with amount 2550 shows "价格：￥25.5". Any other paytype shows the amount
        // unscaled, so 30 appears as "30.0" because it is a double.
        if (order.getPaytype() == 1){//支付类型为1时金额需要除以100
            amount /= 100.0;
        }
        holder.price.setText("价格：￥"+amount);
        // The numeric status becomes display text through GeneralUtils.getOrderStatus.
        holder.status.setText(GeneralUtils.getOrderStatus(order.getStatus()));
    }

    @Override
    protected Object newViewHolder() {
        return new OrderViewHolder();
    }

    public static class OrderViewHolder {

        @Bind(R.id.order_item_name)
        public TextView name;

        @Bind(R.id.order_item_status)
        public TextView status;

        @Bind(R.id.order_item_date)
        public TextView date;

        @Bind(R.id.order_item_price)
        public TextView price;

    }
}
