/*
 * Shows orders grouped by pet in a sectioned list. Each Pet in mPets is one section, headed by the
 * pet's name and variety. Its rows are the OrderData list that mDatas maps that pet to. Callers
 * must set both collections through the setters. mPets decides the section order, and each pet in
 * it needs a list in mDatas, because the count and lookup code uses the mapped list directly. Rows
 * reuse a holder kept in the view tag and show the same fields and price scaling as OrderAdapter.
 */
package com.talnolin.adapter.booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.SectionedBaseAdapter;
import com.talnolin.vo.Order;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.OrderData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderSectionAdapter extends SectionedBaseAdapter {


    private LayoutInflater mInflater;
    /**
     * Section order: the index of a pet here is its section number.
     */
    private List<Pet> mPets;
    /**
     * Keyed by the same Pet objects listed in mPets; each value holds that section's rows in
     * display order.
     */
    private HashMap<Pet, List<OrderData>> mDatas;

    public OrderSectionAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    public void setmPets(List<Pet> mPets) {
        this.mPets = mPets;
    }

    public void setmDatas(HashMap<Pet, List<OrderData>> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public Object getItem(int section, int position) {
        // A null mPets means nothing has been set yet, so there are no items.
        if (mPets == null)
            return null;
        Pet pet = mPets.get(section);
        return mDatas.get(pet).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // The section count is the number of pets, or zero before setmPets is called.
        return mPets == null ? 0 : mPets.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (mPets == null) {
            return 0;
        }
        Pet pet = mPets.get(section);
        // The row count for a section is the size of the list mapped to that pet.
        return mDatas.get(pet).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // On first use the row is inflated, a holder is stored in its tag and its fields are
        // bound. Only then is the hierarchy relaid. Recycled rows just read the holder back from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder = new OrderViewHolder();
            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);
            ViewUtils.relayoutViewHierarchy(convertView);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderData data = (OrderData) getItem(section, position);
        Order order = data.getOrder();
        String name = data.getShop().getSname();
        Date date = new Date();
        date.setTime(order.getOrderTime());
        holder.name.setText(name);
        holder.date.setText(GeneralUtils.getChineseDate(date));
        double amount = order.getAmount();
        // Example: paytype 1 and amount 1999 show "价格：￥19.99". Other pay types show the raw
        // amount.
        if (order.getPaytype() == 1){//支付类型为1时金额需要除以100
            amount /= 100.0;
        }
        holder.price.setText("价格：￥" + amount);
        holder.status.setText(GeneralUtils.getOrderStatus(order.getStatus()));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A recycled header keeps its views, and its text is rewritten below for the current
        // section.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.head_order, null);
            ViewUtils.relayoutViewHierarchy(convertView);
        }
        Pet pet = mPets.get(section);
        TextView headText = (TextView) convertView.findViewById(R.id.head_text);
        // A pet with no name gets a fixed placeholder label. Otherwise the header reads as
        // name(variety), for example "Mimi(Persian)".
        if (pet.getPetname() == null) {
            headText.setText("未知宠物");
        } else {
            headText.setText(pet.getPetname() + "(" + pet.getPetvariety() + ")");
        }
        return convertView;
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

    /**
     * Empties both collections in place, so a caller still holding them sees them emptied too. It
     * then tells the list to redraw. Both setters must have been called first.
     */
    public void clear() {
        mPets.clear();
        mDatas.clear();
        notifyDataSetChanged();
    }
}
