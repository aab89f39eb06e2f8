/*
 * Shows the user's orders grouped by pet, in a list managed by a ListViewLoader and filled in a
 * single request. onCreateView creates the adapter, loader and inner model, shows the loading view
 * and sends the request for mCategoryName, passing the loader along. When orders arrive in the
 * model's onNewData, processDatas groups them per pet and hands the groups to the adapter. Refresh
 * and retry both repeat the same request, and no further pages are fetched. Tapping a row opens
 * the order detail screen, and a RESULT_OK reply reloads the list.
 */
package com.talnolin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.mypet.OrderDetailActivity;
import com.talnolin.adapter.booking.OrderSectionAdapter;
import com.talnolin.controllers.BookingController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.OrderData;
import com.talnolin.vo.apis.page.PageOrderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预订记录Fragment
 */
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private ListViewLoader mLoader;
    private OrderListViewModel mModel;
    private OrderSectionAdapter mAdapter;
    private String mCategoryName;

    /**
     * Call this before onCreateView: the first request reads the category there, and onItemClick
     * forwards it to the detail screen.
     */
    public void setCategoryName(String category)
    {
        mCategoryName = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The model's getAdapter returns this field, so it must be assigned before parseView
        // receives the model.
        mAdapter = new OrderSectionAdapter(inflater);

        mLoader = new ListViewLoader();
        mModel = new OrderListViewModel();

        // The cast requires the host activity to be a BaseActivity, otherwise a ClassCastException
        // is thrown.
        View view = mLoader.parseView(mModel, inflater, (BaseActivity) getActivity());
        mLoader.showLoadingView();
        mLoader.getListView().setOnItemClickListener(this);

        getDatas();

        return view;
    }

    private void getDatas()
    {
        // The loader is the request's target, and the category is null if setCategoryName was
        // never called.
        BookingController.getMyOrder(Global.getAccessToken(), mCategoryName, mLoader);
    }

    /***
     * 跳转到订单详情页面后回调回来数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that returns RESULT_OK causes a
        // full reload.
        if ( resultCode == Activity.RESULT_OK )
        {
            /**
             * 重新加载数据
             */
            mLoader.onRefresh();
        }
    }

    private class OrderListViewModel extends CommonListViewModel<PageOrderData>
    {
        @Override
        public BaseAdapter getAdapter()
        {
            return mAdapter;  
        }

        @Override
        public void onLoadNext()
        {
        }

        @Override
        public boolean hasMore()
        {
            // Every order comes in one response, so paging stops here and onLoadNext does nothing.
            return false;
        }

        @Override
        public void onRefresh()
        {
            getDatas();
        }

        @Override
        public void onClear()
        {
            mAdapter.clear();
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.fragment_orders;
        }

        @Override
        public int getContentId()
        {
            return R.id.common_refreshlayout;
        }

        @Override
        public void onRetry()
        {
            getDatas();
        }

        @Override
        public void onNewData(PageOrderData data)
        {

            List<OrderData> orders = data.getQuestions();
            if ( orders != null && orders.size() > 0 )
            {
                processDatas(orders);
            } else
            {
                // A null or empty list only shows the empty view and leaves the adapter's previous
                // rows as they were.
                mLoader.showEmptyView();
            }
        }

    }

    /**
     * Groups orders by pet in first-seen order, for example orders A(pet1), B(no pet), C(pet1)
     * give pets [pet1, general] and groups {pet1:[A,C], general:[B]}.
     */
    private void processDatas(List<OrderData> orders)
    {
        List<Pet> pets = new ArrayList<Pet>();
        HashMap<Pet, List<OrderData>> datas = new HashMap<Pet, List<OrderData>>();

        // One placeholder is made per call, so all orders without a pet share a single group
        // marked with "-1".
        Pet generalPet = new Pet();
        generalPet.setPid("-1");
        generalPet.setPetdesc("-1");

        for (OrderData data : orders)
        {
            // A failure on one order is logged and that order is skipped, while the rest are still
            // grouped.
            try
            {
                Pet pet = data.getPet();
                if ( pet == null )
                {
                    pet = generalPet;
                }

                // Both this check and the map lookup use Pet's equals and hashCode, which fall
                // back to object identity if Pet does not override them.
                if ( !pets.contains(pet) )
                {
                    pets.add(pet);
                }

                List<OrderData> temps = datas.get(pet);
                if ( temps == null )
                {
                    temps = new ArrayList<OrderData>();
                    datas.put(pet, temps);
                }
                temps.add(data);
            } catch ( Throwable ex )
            {
                ex.printStackTrace();
            }

        }

        // Each load replaces the adapter's grouping with new collections instead of adding to the
        // old ones.
        mAdapter.setmDatas(datas);
        mAdapter.setmPets(pets);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        OrderData data = (OrderData) mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order", data);
        intent.putExtra("category", mCategoryName);
        // The result for request 77 comes back in onActivityResult.
        startActivityForResult(intent, 77);
    }

}
