/*
 * Lists shops inside BookingListActivity through CommonAdapter. Each row shows the shop's name,
 * description, location, order count and icon. The adapter is itself the shared click listener for
 * every order button. Each button carries its Shop in its tag and hands it to the activity's
 * startDetailActivity. Tapping the icon opens ImageViewActivity with the icon URL under the key
 * "url".
 */
package com.talnolin.adapter.booking;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.activities.booking.BookingListActivity;
import com.talnolin.activities.common.ImageViewActivity;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.Shop;

public class ShopListAdapter extends CommonAdapter<Shop> implements View.OnClickListener{


    /**
     * Kept with its concrete type so the click handlers can call startDetailActivity and start
     * activities from it.
     */
    private BookingListActivity mListActivity;

    public ShopListAdapter(BookingListActivity mActivity) {
        super(mActivity);
        mListActivity = mActivity;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pet_item_beauty_bath;
    }

    @Override
    protected void onBindData(Object viewHolder, Shop data) {
        ShopViewHolder holder = (ShopViewHolder) viewHolder;
        String salenum = data.getSsalenum();
        // A null or empty sale count is shown as "接单:0".
        if (TextUtils.isEmpty(salenum)){
            salenum = "0";
        }
        holder.titleView.setText(data.getSname());
        holder.descView.setText(data.getSdesc());
        holder.areaView.setText(data.getSlocation());
        holder.orderView.setText("接单:"+salenum);
        // One listener serves all rows. The Shop in the button tag tells onClick which row was
        // tapped, and it is reset on each bind so it follows the current item.
        holder.orderBtn.setOnClickListener(this);
        holder.orderBtn.setTag(data);
        // A focusable button inside a list row would take focus away from the row's own item
        // clicks, so focus is turned off here.
        holder.orderBtn.setFocusable(false);
        holder.orderBtn.setFocusableInTouchMode(false);
        ImageController.getInstance().displayImage(data.getSicon(),holder.imageView);
        // The icon URL is kept in the tag and read again at click time, so the handler opens
        // whatever icon the view shows at that moment.
        holder.imageView.setTag(data.getSicon());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String icon = (String) holder.imageView.getTag();
                Intent intent = new Intent(mListActivity, ImageViewActivity.class);
                intent.putExtra("url",icon);
                mListActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected Object newViewHolder() {
        return new ShopViewHolder();
    }

    @Override
    public void onClick(View v) {
        // Only the order button is handled. Clicks from any other view id do nothing.
        switch (v.getId()){
            case R.id.order_btn:
                Shop data = (Shop) v.getTag();
                mListActivity.startDetailActivity(data);
                break;
        }
    }

    /**
     * The fields are package-private. Binding relies on the view binder sitting in this same
     * package.
     */
    public static class ShopViewHolder {

        @Bind(R.id.title_text)
        TextView titleView;

        @Bind(R.id.desc_text)
        TextView descView;

        @Bind(R.id.orders_text)
        TextView orderView;

        @Bind(R.id.area_text)
        TextView areaView;

        @Bind(R.id.icon_img)
        ImageView imageView;

        @Bind(R.id.order_btn)
        Button orderBtn;
    }
}
