/*
 * Lists the user comments for one shop, with refresh and paging. onCreate builds a ListViewLoader
 * around the inner view model, shows its loading view and requests the first page. The model
 * supplies the adapter and layout. It turns refresh and retry into a fresh first-page request, and
 * it asks for the next page using the last loaded comment as the cursor. The shop must arrive as
 * the "shop" parcelable extra, because every request reads its id.
 */
package com.talnolin.activities.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.adapter.booking.ShopCommentListAdapter;
import com.talnolin.controllers.BookingController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.Shop;
import com.talnolin.vo.ShopUserComment;
import com.talnolin.vo.apis.ShopCommentData;

import java.util.List;

public class ShopCommentListActivity extends HeadActivity {
  private ShopCommentListAdapter mAdapter;
  private Shop                   mShop;
  private ListViewLoader         mLoader;
  private ShopCommentListViewModel mModel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAdapter = new ShopCommentListAdapter(this);
    mShop = getIntent().getParcelableExtra("shop");
    mLoader = new ListViewLoader();
    mModel  = new ShopCommentListViewModel();
    View view = mLoader.parseView(mModel, LayoutInflater.from(this),
        this, false);
    setContentView(view);
    mLoader.showLoadingView();
    getComments(null);
  }

  @Override protected String getTitleText() {
    return "所有评论";
  }

  /**
   * Requests up to 30 comments after the comment with the given id, and null asks for the first
   * page. mLoader is handed to the request along with those arguments.
   */
  private void getComments(String scid) {
    BookingController.getShopComments(Global.getAccessToken(),
        mShop.getSid(), scid, 30, mLoader);
  }

  private class ShopCommentListViewModel extends CommonListViewModel<ShopCommentData> {
    private boolean more;
    @Override public BaseAdapter getAdapter() {
      return mAdapter;
    }

    /**
     * Uses the id of the last comment already in the adapter as the cursor. When the adapter is
     * empty, no request is made.
     */
    @Override public void onLoadNext() {
      List<ShopUserComment> datas = mAdapter.getDatas();
      if (datas != null && datas.size() > 0) {
        getComments(datas.get(datas.size() - 1).getCid());
      }
    }

    @Override public boolean hasMore() {
      return more;
    }

    @Override public void onRefresh() {
      getComments(null);
    }

    @Override public void onClear() {
      mAdapter.clear();
    }

    @Override public int getLayoutId() {
      return R.layout.booking_shop_commentlist;
    }

    @Override public int getContentId() {
      return R.id.common_refreshlayout;
    }

    @Override public void onRetry() {
      getComments(null);
    }

    /**
     * Records whether the response reports more pages, which hasMore returns, and then appends the
     * page to the adapter. A page with no comments shows the loader's empty view instead.
     */
    @Override public void onNewData(ShopCommentData data) {
      more = data.isHasmore();
      List<ShopUserComment> datas = data.getsComments();
      if (datas != null && datas.size() > 0) {
        mAdapter.addAll(datas);
      } else {
        mLoader.showEmptyView();
      }
    }
  }
}
