/*
 * Shows one booked order passed in the intent and lets the user act on it according to its status
 * code: pay, cancel or ask for a refund, delete, book again, or comment. onCreate reads the
 * OrderData parcel and an optional category name, binds the views, and fills them from the order,
 * shop and pet. refreshOrderStatus then relabels the two buttons for the current status, and
 * onComment and cancel branch on the same codes. Payment goes to WeChat or Alipay, and after a
 * successful Alipay payment refreshStatus queries the order status with a delay, for up to three
 * queries in all. The activity passes itself to BookingController, and onPayResult, onOrderDeleted
 * and onCanceled read the APIEvent replies. mCanceled is shared by these paths and makes finish()
 * return RESULT_OK.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.booking.BookingListActivity;
import com.talnolin.activities.booking.BookingSuccessActivity;
import com.talnolin.activities.booking.ShopDetailActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.BookingController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.pay.PayCallBack;
import com.talnolin.pay.ali.AliPay;
import com.talnolin.vo.Order;
import com.talnolin.vo.OrderAction;
import com.talnolin.vo.OrderGood;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Shop;
import com.talnolin.vo.apis.OrderData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends HeadActivity {

    @Bind(R.id.order_status)
    TextView mStatus;

    @Bind(R.id.order_date)
    TextView mOrderDate;

    @Bind(R.id.order_price)
    TextView mOrderAmount;

    @Bind(R.id.order_shop_name)
    TextView mShopName;

    @Bind(R.id.order_checkout_time)
    TextView mCheckoutDate;

    @Bind(R.id.order_categoryname)
    TextView mCategoryName;

    @Bind(R.id.order_username)
    TextView mName;

    @Bind(R.id.order_mobile)
    TextView mMobile;

    @Bind(R.id.order_remark)
    TextView mRemark;


    @Bind(R.id.order_tel)
    TextView mTel;

    @Bind(R.id.yuyuetext)
    TextView yuyueText;

    @Bind(R.id.order_paytype)
    TextView mPaytypeView;

    private OrderData mOrderData;

    @Bind(R.id.cancel_order)
    Button cancelButton;

    @Bind(R.id.comment_order)
    Button commentButton;
    @Bind(R.id.order_pet)
    TextView mOrderPetView;

    private Order order;

    private String categoryName;

    /**
     * Set when the order loads with status 5, or after a successful delete or cancel. It blocks
     * the cancel and comment paths and makes finish() set RESULT_OK.
     */
    private boolean mCanceled;

    @Override
    protected String getTitleText() {
        return "订单详情";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an OrderData under "order", because it is dereferenced below.
        // "category" may be absent, which leaves categoryName null.
        mOrderData = getIntent().getParcelableExtra("order");
        categoryName = getIntent().getStringExtra("category");
        setContentView(R.layout.order_detail);
        // Must follow setContentView, because bind looks the views up in the inflated content and
        // throws if they are not found.
        ButterKnife.bind(this);
        order = mOrderData.getOrder();
        final Shop shop = mOrderData.getShop();
        mStatus.setText(GeneralUtils.getOrderStatus(order.getStatus()));
        // Order and service times are epoch milliseconds. The service time is what mCheckoutDate
        // shows.
        Date orderDate = new Date();
        orderDate.setTime(order.getOrderTime());
        Date checkDate = new Date();
        checkDate.setTime(order.getServiceTime());
        mOrderDate.setText(GeneralUtils.getChineseDate(orderDate));

        // For pay type 1 the amount is in fen. For example, 2550 becomes 25.5 and shows as
        // "￥25.5", because the double is concatenated without formatting.
        double amount = order.getAmount();
        if (order.getPaytype() == 1) {//微信支付 单位为分 需要转为元
            amount /= 100.00;
        }
        mOrderAmount.setText("￥" + amount);
        mShopName.setText(shop.getSname());
        mCheckoutDate.setText(GeneralUtils.getChineseDate(checkDate));
        // getGoods may also relabel yuyueText, so it must run after the views are bound.
        mCategoryName.setText(getGoods());
        mName.setText(order.getName());
        mMobile.setText(order.getTel());
        mCanceled = order.getStatus() == 5;

        String remark = order.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            mRemark.setText(remark);
        }

        if (mCanceled) {
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setText("已取消");
        }

        if (order.getPaytype() == 1) {
            mPaytypeView.setText("微信支付");
        } else {
            mPaytypeView.setText("支付宝支付");
        }
        // Any status other than 2 or 8 gets this background by default. refreshOrderStatus, called
        // next, overrides it for 0 or 1 with a pay action and for 5 or 7 with a pet.
        if (order.getStatus() != 2 && order.getStatus() != 8) {
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
        }
        // Runs after the defaults above so that its labels and backgrounds take effect over them.
        refreshOrderStatus();
        mTel.setText(shop.getTel());
        ((ViewGroup) mTel.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that holds mTel opens the dialer prefilled with the shop number.
                // ACTION_DIAL only fills in the number and does not place the call.
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + shop.getTel()));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        });
        final Pet pet = mOrderData.getPet();
        if (pet != null) {
            mOrderPetView.setText(pet.getPetdesc());
        } else {
            mOrderPetView.setText("暂无");
        }
    }

    /**
     * Joins the good names with single spaces and removes the trailing one, so ["Bath", "Trim"]
     * gives "Bath Trim". Only this branch relabels yuyueText. With no goods it returns
     * categoryName, which may be null.
     */
    private String getGoods() {
        List<OrderGood> goods = mOrderData.getOrder().getGoods();
        if (goods != null && goods.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (OrderGood orderGood : goods) {
                sb.append(orderGood.getName()).append(" ");
            }
            sb.deleteCharAt(sb.length() - 1);
            yuyueText.setText("预约套餐");
            return sb.toString();
        } else {
            return categoryName;
        }
    }

    /**
     * Status 2 or 8 with the service time passed turns the cancel button into a rebook button.
     * Before that time, only status 2 gets the refund label, and status 8 keeps its labels. Status
     * 0 or 1 offers payment only when a pay action exists, and 5 or 7 offers rebook and delete
     * only when a pet is attached. Any other status changes nothing.
     */
    private void refreshOrderStatus() {
        switch (mOrderData.getOrder().getStatus()) {
            case 2:
            case 8:
                if (System.currentTimeMillis() > order.getServiceTime()) {
                    cancelButton.setText("再次预约");
                    cancelButton.setBackgroundResource(R.drawable.pet_lijiyuyue_btn);
                } else {
                    if (mOrderData.getOrder().getStatus() == 2) {
                        cancelButton.setText("申请退款");
                        // The window is 24*60*60*1000 = 86,400,000 ms, which fits in an int. A
                        // service 10 hours away (36,000,000 ms) gets dingdan_btn_1, and one 30
                        // hours away (108,000,000 ms) gets pet_lijiyuyue_btn.
                        if ((order.getServiceTime() - System.currentTimeMillis()) <= 24 * 60 * 60 * 1000) {
                            cancelButton.setBackgroundResource(R.drawable.dingdan_btn_1);
                        } else {
                            cancelButton.setBackgroundResource(R.drawable.pet_lijiyuyue_btn);
                        }
                    }
                }
                break;
            case 1://未支付
            case 0:
                String action = order.getPayaction();
                if (!TextUtils.isEmpty(action)) {
                    commentButton.setText("立即支付");
                    commentButton.setBackgroundResource(R.drawable.pet_lijiyuyue_btn);
                }
                break;
            case 5:
            case 7:
                if (mOrderData.getPet() != null) {
                    commentButton.setText("再次预约");
                    commentButton.setBackgroundResource(R.drawable.pet_lijiyuyue_btn);
                    cancelButton.setText("删除订单");
                    cancelButton.setBackgroundResource(R.drawable.pet_lijiyuyue_btn);
                }
                break;
        }
    }

    /**
     * Closes this screen and MyOrderActivity through Global.close, then switches IndexActivity to
     * page 1.
     */
    public void repay() {
        finish();
        Global.close(MyOrderActivity.class);
        IndexActivity.gotoPage(1);
    }

    @OnClick(R.id.comment_order)
    public void onComment() {
        if (order.getStatus() == 5 || order.getStatus() == 7) {
            if (mOrderData.getPet() != null) {
                repay();
            }
        }else if (order.getStatus() == 1 || order.getStatus() == 0) {
            String action = order.getPayaction();
            if (!TextUtils.isEmpty(action)) {
                pay();
                return;
            }
        }
        if (!mCanceled && (order.getStatus() == 2 || order.getStatus() == 8)) {
            Intent intent = new Intent(this, OrderCommentActivity.class);
            intent.putExtra("order", mOrderData);
            startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the WeChat package "com.tencent.mm" is not
     * installed, and that is taken as absent.
     */
    private boolean haveWeixin() {
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counts failed status replies in onPayResult. It is reset before each Alipay payment.
     */
    private int count = 0;

    /**
     * Queries the order status after 3 s, giving the server time to learn of the payment; this
     * activity is passed as the listener for the reply.
     */
    private void refreshStatus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any error from the request is printed and swallowed, so the delayed task cannot
                // crash the main thread.
                try {
                    BookingController.getOrderStatus(Global.getAccessToken(), order.getOrderID(), OrderDetailActivity.this);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * A reply with code 0 and status "2" (trimmed) opens BookingSuccessActivity. Code 0 with any
     * other status does nothing and stops polling. A non-zero code retries, so after one Alipay
     * query, failures 1 and 2 each start another query and failure 3 shows the toast, for three
     * queries at most.
     */
    public void onPayResult(APIEvent apiEvent) {
        APIData<OrderAction> data = apiEvent.getData();
        if (data.getCode() == 0) {
            if (data.getData().getStatus().trim().equals("2")) {
                Intent intent = new Intent(this, BookingSuccessActivity.class);
                intent.putExtra("shop", mOrderData.getShop());
                intent.putExtra("name", mCategoryName.getText().toString());
                Date checkDate = new Date();
                checkDate.setTime(order.getServiceTime());
                intent.putExtra("date", GeneralUtils.getChineseDate(checkDate));
                intent.putExtra("orderid", mOrderData.getOrder());
                // The listed screens, this class included, are closed before the success screen
                // starts, and this instance also calls finish.
                Global.close(BookingListActivity.class);
                Global.close(ShopDetailActivity.class);
                Global.close(OrderDetailActivity.class);
                Global.close(MyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            count++;
            if (count >= 3) {
                toast("支付失败");
            } else {
                refreshStatus();
            }
        }
    }

    /**
     * Parses rawString as &-separated key=value pairs and URL-decodes each value, so
     * "appid=x&sign=a%2Bb" maps sign to "a+b". Empty segments are skipped, and a later duplicate
     * key overwrites an earlier one. A segment without "=" gives index -1, and substring then
     * throws, which the catch turns into the failure toast.
     */
    private void weixinPay(String rawString) {
        try {
            String[] options = rawString.split("&");
            HashMap<String, String> resultMap = new HashMap<>();
            for (String s : options) {
                if (!TextUtils.isEmpty(s)) {
                    int index = s.indexOf("=");
                    String key = s.substring(0, index);
                    resultMap.put(key, URLDecoder.decode(s.substring(index + 1, s.length()), "UTF-8"));
                }
            }
            // The app is registered with the same appid before sendReq. A key missing from the
            // string leaves its PayReq field null.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(resultMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = resultMap.get("appid");
            req.partnerId = resultMap.get("partnerid");
            req.prepayId = resultMap.get("prepayid");
            req.packageValue = resultMap.get("package");
            req.nonceStr = resultMap.get("noncestr");
            req.timeStamp = resultMap.get("timestamp");
            req.sign = resultMap.get("sign");
            // sendReq only hands the request to WeChat. Nothing here waits for the result, and
            // this path starts no status query.
            msgApi.sendReq(req);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            toast("支付失败");
        }
    }

    /**
     * Pay type 1 needs WeChat installed, and every other pay type goes to Alipay. The Alipay path
     * resets count so that the status queries get a fresh set of three tries. A resultCode of 1
     * starts them, and any other code shows the failure toast.
     */
    private void pay() {
        if (order.getPaytype() == 1 && !haveWeixin()) {
            toast("请先安装微信客户端");
        } else {

            String action = order.getPayaction();
            AliPay mAlipay = new AliPay();
            if (order.getPaytype() == 1) {// 微信支付
                weixinPay(action);
            } else {// 支付宝支付
                count = 0;
                mAlipay.pay(this, order.getOrderID(),
                        action, new PayCallBack() {

                            @Override
                            public void result(int resultCode, Object result) {
                                if (resultCode == 1) {
                                    refreshStatus();
                                } else {
                                    toast("支付失败");
                                }
                            }
                        });
            }
        }
    }

    @OnClick(R.id.cancel_order)
    public void cancel() {
        int status = mOrderData.getOrder().getStatus();
        if (status == 5 || status == 7) {
            showDialog("正在删除订单...");
            BookingController.delOrder(Global.getAccessToken(), order.getOrderID(), this);
        } else if (!mCanceled) {
            if (status == 2 || status == 8) {
                if (System.currentTimeMillis() > order.getServiceTime()) {
                    repay();
                    return;
                } else {
                    if ((status == 2) && (order.getServiceTime() - System.currentTimeMillis()) <= 24 * 60 * 60 * 1000) {
                        return;
                    }
                }
            }
            showDialog("正在取消订单...");
            BookingController.updatePay(Global.getAccessToken(), order.getOrderID(), "5", this);
        }
    }


    /**
     * The dialog is dismissed before the code is checked. On success mCanceled is set before
     * finish, so the caller receives RESULT_OK. Code 1 has its own message, and every other code
     * gets a generic failure toast.
     */
    public void onOrderDeleted(APIEvent event) {
        dismissDialog();
        APIData data = event.getData();
        if (data.getCode() == 0) {
            toast("删除订单成功");
            mCanceled = true;
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setText("已删除");
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            finish();
        } else if (data.getCode() == 1) {
            toast("删除订单失败，未找到订单ID");
        } else {
            toast("删除订单失败");
        }
    }

    /**
     * A missing OrderAction or a non-zero code counts as failure. On success the returned status
     * is parsed with Integer.valueOf, which throws on a non-numeric value, and stored on the
     * order. refreshOrderStatus then runs again, so for status 5 or 7 with a pet it replaces the
     * labels set just above.
     */
    public void onCanceled(APIEvent apiEvent) {
        dismissDialog();
        APIData<OrderAction> data = apiEvent.getData();
        OrderAction orderAction = data.getData();
        if (orderAction == null || data.getCode() != 0) {
            toast("取消订单失败");
        } else {
            toast("取消订单成功");
            mCanceled = true;
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            cancelButton.setText("已取消");
            commentButton.setBackgroundResource(R.drawable.dingdan_btn_1);
            mOrderData.getOrder().setStatus(Integer.valueOf(orderAction.getStatus()));
            refreshOrderStatus();
        }
    }

    @Override
    public void finish() {
        if (mCanceled) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
