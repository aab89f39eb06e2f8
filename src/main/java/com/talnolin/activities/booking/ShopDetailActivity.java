/*
 * Shows one shop's details and lets the user pick goods before going on to booking. onCreate reads
 * the shop, order and pet extras, builds a ViewLoader around the inner view model, binds the views
 * and requests a single comment. From the model's onNewData, showContent fills in the shop texts,
 * adds one row per goods item, and either shows the first comment as a preview or hides that
 * block. Checkbox taps update mSelecteds, and the booking button sends the selected goods as JSON,
 * together with the shop, order and pet, to BookingPayActivity. Tapping a row opens its package
 * details, and the contact button can place a phone call.
 */
package com.talnolin.activities.booking;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.google.gson.Gson;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.common.ImageViewActivity;
import com.talnolin.adapter.booking.GoodsAdapter;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.StringUtils;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.BookingController;
import com.talnolin.controllers.ImageController;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.vo.Goods;
import com.talnolin.vo.OrderRecord;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Shop;
import com.talnolin.vo.ShopUserComment;
import com.talnolin.vo.User;
import com.talnolin.vo.apis.ShopCommentData;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends HeadActivity {
  @Bind(R.id.icon_img) ImageView iconImg;
  @Bind(R.id.title_text) TextView titleText;
  @Bind(R.id.desc_text) TextView descText;
  @Bind(R.id.orders_text) TextView ordersText;
  @Bind(R.id.profile_desc_text) TextView profileDescText;
  @Bind(R.id.good_desc_text) TextView goodDescText;
  @Bind(R.id.reviews_text) TextView reviewsText;
  @Bind(R.id.customer_img) ImageView customerImg;
  @Bind(R.id.customer_name_text) TextView customerNameText;
  @Bind(R.id.customer_desc_text) TextView customerDescText;
  @Bind(R.id.booking_btn) Button bookingBtn;
  @Bind(R.id.booking_goods_list) LinearLayout mListView;
  private Shop                     mShop;
  private ViewLoader               mLoader;
  private ShopDetailViewModel      mModel;
  /**
   * mHolders holds one holder per goods row in display order and is created in showContent only
   * when the shop has goods. mSelecteds holds the chosen rows in the order they were picked.
   */
  private List<GoodViewHolder>     mHolders;
  private List<GoodViewHolder>     mSelecteds;
  private OrderRecord              order;
  private Pet              pet;
  private GoodsAdapter             mAdapter;

  @Override protected String getTitleText() {
    return mShop.getSname();
  }

  /**
   * Resets every row's checkbox from mSelecteds, so a row is checked exactly when its holder is in
   * the list. The lookup uses holder identity, since GoodViewHolder does not override equals.
   */
  private void refreshChecked() {
    for (GoodViewHolder holder: mHolders) {
      if (mSelecteds.contains(holder)) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }
    }
  }

  /**
   * Inflates a goods row and binds a holder to it. The holder is stored as the tag of both the row
   * and its checkbox, so click handlers can recover the row's state from the clicked view.
   */
  private void addGoodView(final Goods goods) {
    View view = LayoutInflater.from(this).inflate(R.layout.booking_goods_item, null);
    GoodViewHolder holder = new GoodViewHolder();
    ButterKnife.bind(holder, view);
    view.setTag(holder);
    holder.nameView.setText(goods.getGname());
    // The bold, larger span covers only the number. The prefix "￥ " is two characters, so for a
    // price of 88 the text is "￥ 88 x1" and the span runs from index 2 to 4.
    String price = String.valueOf(goods.getGprice());
    SpannableString spanString = new SpannableString("￥ " + goods.getGprice()
        + " x1");
    AbsoluteSizeSpan span = new AbsoluteSizeSpan(ViewUtils.scaleViewSize(30));
    spanString.setSpan(span, 2, price.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
    spanString.setSpan(styleSpan, 2, price.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.priceView.setText(spanString);
    holder.goods = goods;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        GoodViewHolder holder = (GoodViewHolder) v.getTag();
        if (mSelecteds.contains(holder)) {
          mSelecteds.remove(holder);
        } else {
          mSelecteds.add(holder);
        }
        refreshChecked();
      }
    });
    holder.checkBox.setTag(holder);
    // Toggles this row's holder in mSelecteds and then rewrites every checkbox, which also resets
    // the state that the click itself just flipped.
    holder.checkBox.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        GoodViewHolder holder = (GoodViewHolder) v.getTag();
        if (mSelecteds.contains(holder)) {
          mSelecteds.remove(holder);
        } else {
          mSelecteds.add(holder);
        }
        refreshChecked();
      }
    });
    ViewUtils.relayoutViewHierarchy(view);
    mListView.addView(view);
    mHolders.add(holder);

    // A view keeps only one click listener, so this one replaces the selection toggle set above.
    // Tapping the row body opens GoodsDetailActivity, and only the checkbox changes the selection.
    // An empty or null detail is sent as an empty string, and GoodsDetailActivity then toasts and
    // closes.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String title = goods.getGname();
        String price = "" + goods.getGprice();
        String gdetails = goods.getGdetail();
        Intent intent = new Intent(getApplicationContext(), GoodsDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        if (TextUtils.isEmpty(gdetails)) {
          gdetails = "";
        }
        intent.putExtra("detail", gdetails);
        startActivity(intent);
      }
    });
  }

  /**
   * mSelecteds must exist before any row can be clicked, while mHolders waits for showContent. The
   * shop extra is required, because the title, the requests and the handlers all read it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSelecteds = new ArrayList<>();
    mShop = getIntent().getParcelableExtra("shop");
    order = getIntent().getParcelableExtra("order");
    pet = getIntent().getParcelableExtra("pet");
    mModel  = new ShopDetailViewModel();
    mLoader = new ViewLoader();
    View convertView = mLoader.parseView(mModel, LayoutInflater.from(this),
        this, false);
    setContentView(convertView);
    ButterKnife.bind(this);
    iconImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String icon = mShop.getSicon();
        Intent intent = new Intent(ShopDetailActivity.this, ImageViewActivity.class);
        intent.putExtra("url", icon);
        startActivity(intent);
      }
    });
    // The content is filled only from the model's onNewData, after getCommentData's request; until
    // then the loading view is shown.
    mLoader.showLoadingView();
    getCommentData();
    // With nothing selected, only a toast appears. Otherwise the selected goods, in selection
    // order, go into a new OrderRecord. Gson turns the record into a JSON string, which is passed
    // under "goods", and the shop, order and pet are forwarded as received.
    bookingBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mSelecteds.size() == 0) {
          toast("请先选择服务");
        } else {
          List<Goods> goodses = new ArrayList<Goods>();
          for (GoodViewHolder holder: mSelecteds) {
            goodses.add(holder.goods);
          }
          Gson gson = new Gson();
          OrderRecord record = new OrderRecord();
          record.setGoodses(goodses);
          String json = gson.toJson(record);
          Intent intent = new Intent(ShopDetailActivity.this, BookingPayActivity.class);
          intent.putExtra("shop", mShop);
          intent.putExtra("goods",json);
          intent.putExtra("order", order);
          intent.putExtra("pet", pet);
          startActivity(intent);
        }
      }
    });

     // With no telephone number, a toast is shown. A number that fails
     // StringUtils.isPhoneNumberValid gets a different toast. A valid number starts ACTION_CALL
     // only when CALL_PHONE is already granted; otherwise the tap does nothing.
     getViewById(R.id.Contact_merchant_btn).setOnClickListener(new View.OnClickListener() {//联系商家
       @Override
       public void onClick(View v) {
          if (TextUtils.isEmpty(mShop.telephone)){
            ToastUtils.show(ShopDetailActivity.this,"暂无该店铺电话资料");
          }else {
                  Lg.e("-----店铺座机号-----"+mShop.telephone);
                  if (StringUtils.isPhoneNumberValid(mShop.telephone)) {
                    if (ActivityCompat.checkSelfPermission(ShopDetailActivity.this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    ShopDetailActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(
                    "tel:" + mShop.telephone)));
                    }else {
                      ToastUtils.show(ShopDetailActivity.this,"电话号码不正确");
                    }
          }

       }
     });


  }

  /**
   * Builds the goods rows first, so mHolders exists before any row can be clicked, and a null
   * goods list leaves no rows. An empty sale count is shown as 0.
   */
  private void showContent(final ShopUserComment data, final int count) {
    List<Goods> goods = mShop.getSgoods();
    if (goods != null) {
      mHolders = new ArrayList<>();
      for (Goods good: goods) {
        addGoodView(good);
      }
    }
    titleText.setText(mShop.getSname());
    descText.setText(mShop.getSlocation());
    String salenum = mShop.getSsalenum();
    if (TextUtils.isEmpty(salenum)) {
      salenum = "0";
    }
    ordersText.setText("接单" + salenum + "次");
    profileDescText.setText(mShop.getSdesc());
    goodDescText.setText(mShop.getSskill());
    // With a comment, the block shows the shop's total comment count, the comment text, and the
    // commenter's name and round avatar when a user is attached. Tapping the block opens
    // ShopCommentListActivity.
    if (data != null) {
      User user = data.getUser();
      reviewsText.setText("顾客评价(" + mShop.getCommentnum() + ")");
      if (user != null) {
        customerNameText.setText(user.getNickname());
        ImageController.getInstance().displayRoundImage(user.getIcon(), customerImg);
      }
      customerDescText.setText(data.getContent());
      findViewById(R.id.block_2).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getApplicationContext(), ShopCommentListActivity.class);
          intent.putExtra("shop", mShop);
          startActivity(intent);
        }
      });
    } else {
      // Without any comment, the whole preview block is hidden.
      findViewById(R.id.block_2).setVisibility(View.GONE);
    }
    ImageController.getInstance().displayImage(mShop.getSicon(), iconImg);
  }

  private class ShopDetailViewModel extends CommonViewModel<ShopCommentData> {
    @Override public int getLayoutId() {
      return R.layout.pet_beauty_bath_detail;
    }

    @Override public int getContentId() {
      return R.id.common_content;
    }

    @Override public void onRetry() {
      getCommentData();
    }

    /**
     * Only the first comment of the page is used as the preview. An empty or missing list leads to
     * a hidden preview.
     */
    @Override public void onNewData(ShopCommentData data) {
      List<ShopUserComment> datas = data.getsComments();
      if (datas != null && datas.size() > 0) {
        showContent(datas.get(0), data.getCount());
      } else {
        showContent(null, 0);
      }
    }
  }

  /**
   * Requests a first page of one comment with no cursor, which is enough for the preview.
   * ShopCommentListActivity pages through all the comments.
   */
  private void getCommentData() {
    BookingController.getShopComments(Global.getAccessToken(), mShop.getSid(),
        null, 1, mLoader);
  }

  /**
   * There is one holder per goods row. Its goods field is the item added to the order when this
   * row is selected.
   */
  public static class GoodViewHolder {
    @Bind(R.id.booking_good_name) public TextView nameView;
    @Bind(R.id.booking_good_price) public TextView priceView;
    @Bind(R.id.booking_good_checkbox) public CheckBox checkBox;

    public Goods goods;
  }
}
