/*
 * Shows one service package: its title in the header, its price, and a list of its detail items.
 * The caller supplies the title, the price and a comma-separated detail string as intent extras.
 * onCreate splits the detail into the array the inline adapter reads, and only then sets the
 * layout and binds the views. With no detail, the screen shows a toast and closes without ever
 * setting a layout.
 */
package com.talnolin.activities.booking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.utils.ViewUtils;

public class GoodsDetailActivity extends HeadActivity {
  /**
   * These are only the initial items. onCreate replaces them with the split detail string before
   * the adapter is attached, so they are never displayed.
   */
  private String[]  arrays = new String[] {"梳理毛发", "清理眼部", "清理耳部",
                                           "清洗耳道", "拔耳毛",
                                           "修剪腹底毛", "拔耳毛", "梳理毛发"};
  @Bind(R.id.common_listview) ListView mListView;
  @Bind(R.id.booking_good_price) TextView mPriceView;
  private BaseAdapter mAdapter = new BaseAdapter() {
    @Override public int getCount() {
      return arrays.length;
    }

    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    // Reuses convertView when one is given, and only a freshly inflated row is relaid out by
    // ViewUtils. Each row shows one item in the left text and hides the right text.
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(getApplicationContext())
            .inflate(R.layout.item_goodsdetail, null);
        ViewUtils.relayoutViewHierarchy(convertView);
      }
      TextView leftView = (TextView) convertView.findViewById(R.id.left);
      TextView rightView = (TextView) convertView.findViewById(R.id.right);
      rightView.setVisibility(View.GONE);
      leftView.setText(arrays[position]);
      return convertView;
    }
  };
  private String title;
  private String price;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    title = getIntent().getStringExtra("title");
    price = getIntent().getStringExtra("price");
    String detail = getIntent().getStringExtra("detail");
    if (TextUtils.isEmpty(detail)) {
      toast("获取不到套餐详情");
      finish();
    } else {
      // Splitting "a,b,c" gives three rows. Empty trailing segments, as in "a,b,", are dropped by
      // String.split.
      arrays = detail.split(",");
      setContentView(R.layout.activity_goods_detail);
      ButterKnife.bind(this);
      // The price is shown for a quantity of one, so a price extra of 88 displays as ￥88 X 1.
      mPriceView.setText("￥" + price + " X 1");
      mListView.setAdapter(mAdapter);
    }
  }

  @Override protected String getTitleText() {
    return title;
  }
}
