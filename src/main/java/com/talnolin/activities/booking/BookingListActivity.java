/*
 * Shows the shops for the booking's category and hour, and passes the chosen shop, together with
 * the order and pet, on to the shop detail screen. onCreate reads the order, pet and category from
 * the launching intent. It then builds the list through ListViewLoader with the inner model and
 * asks BookingController for shops. The model adds returned shops to the adapter or shows the
 * empty view. Refresh and retry rerun the same request, and paging is off. A click looks up the
 * shop by its position in the adapter's data.
 */
package com.talnolin.activities.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.adapter.booking.ShopListAdapter;
import com.talnolin.controllers.BookingController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.Category;
import com.talnolin.vo.OrderRecord;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Shop;
import com.talnolin.vo.apis.ShopData;

import java.util.List;

public class BookingListActivity extends HeadActivity implements AdapterView.OnItemClickListener {

    private BookingListViewModel mModel;
    private ListViewLoader mLoader;
    private ShopListAdapter mAdapter;
    private OrderRecord mOrder;
    private long time;
    private Category category;
    private Pet pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrder = getIntent().getParcelableExtra("order");
        pet = getIntent().getParcelableExtra("pet");
        mAdapter = new ShopListAdapter(this);
        category = getIntent().getParcelableExtra("category");
        // The launching intent must carry an "order" extra, because its hour is read here and sent
        // with every shop query.
        time = mOrder.getHour();
        mLoader = new ListViewLoader();
        mModel = new BookingListViewModel();
        // The loader builds the screen from the model's layout and content ids, and getListView is
        // used only after this call.
        View view = mLoader.parseView(mModel, LayoutInflater.from(this), this, false);
        setContentView(view);
        mLoader.getListView().setDivider(null);
        // The loading view is shown before the first request goes out.
        mLoader.showLoadingView();
        mLoader.getListView().setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        // The category name and hour filter the shops, and mLoader is handed to the controller as
        // the receiver of the response.
        BookingController.getShops(Global.getAccessToken(), category.getCategoryname(), time, mLoader);
    }

    @Override
    protected String getTitleText() {
        return category.getCategoryname();
    }

    /**
     * Adapts this screen to the loader by supplying the adapter and the layout and content ids,
     * and by answering refresh, retry, clear and new data.
     */
    private class BookingListViewModel extends CommonListViewModel<ShopData> {

        @Override
        public BaseAdapter getAdapter() {
            return mAdapter;
        }

        @Override
        public void onLoadNext() {

        }

        @Override
        public boolean hasMore() {
            // With no next page reported, onLoadNext has nothing to do and stays empty.
            return false;
        }

        @Override
        public void onRefresh() {
            getData();
        }

        @Override
        public void onClear() {
            mAdapter.clear();
        }

        @Override
        public int getLayoutId() {
            return R.layout.pet_beauty_bath;
        }

        @Override
        public int getContentId() {
            return R.id.common_refreshlayout;
        }

        @Override
        public void onRetry() {
            getData();
        }

        @Override
        public void onNewData(ShopData data) {
            List<Shop> shops = data.getShops();
            // A null or empty list shows the empty view. Otherwise the shops are appended to what
            // the adapter already holds, not swapped in.
            if (shops != null && shops.size() > 0) {
                mAdapter.addAll(shops);
            } else {
                mLoader.showEmptyView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes directly into the adapter's data, which keeps the shops in the
        // order they were added.
        Shop shop = mAdapter.getDatas().get(position);
        startDetailActivity(shop);
    }

    public void startDetailActivity(Shop shop) {
        // The detail screen gets the selected shop plus the order and pet carried through from
        // this screen's own intent.
        Intent intent = new Intent(this, ShopDetailActivity.class);
        intent.putExtra("shop", shop);
        intent.putExtra("order", mOrder);
        intent.putExtra("pet", pet);
        startActivity(intent);
    }
}
