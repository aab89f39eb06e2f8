/*
 * Builds the order summary from the intent and asks the server to create an order. It then starts
 * the chosen payment and polls the order status until it reports paid. onCreate parses the goods
 * from a JSON extra, sums their prices and wires the commit button and the two payment boxes.
 * onPay handles the created order and starts WeChat or Alipay. A successful Alipay result leads to
 * refreshStatus, and onPayResult handles the status reply by opening the success screen. Goods,
 * shop, name, date and order id are kept in static fields.
 */
package com.talnolin.activities.booking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.google.gson.Gson;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.BookingController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.pay.PayCallBack;
import com.talnolin.pay.ali.AliPay;
import com.talnolin.vo.Goods;
import com.talnolin.vo.OrderAction;
import com.talnolin.vo.OrderRecord;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Shop;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Confirms a booking and pays for it through Alipay or WeChat. orderId is static, and the
 * status poll reads it as BookingPayActivity.orderId.
 */
public class BookingPayActivity extends HeadActivity {


    @Bind(R.id.orders_date_text)
    TextView ordersDateText;
    @Bind(R.id.orders_name_text)
    TextView ordersNameText;
    @Bind(R.id.price_text)
    TextView priceText;
    @Bind(R.id.mobile_text)
    TextView mobileText;
    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.remarks_edit)
    EditText remarksEdit;
    @Bind(R.id.wechar_box)
    CheckBox wecharBox;
    @Bind(R.id.alipay_box)
    CheckBox alipayBox;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    public static List<Goods> mGoods;
    public static Shop mShop;
    private OrderRecord mOrder;
    public static  String  orderId;
    private AliPay mAlipay;
    private Handler mHandler;
    private Pet pet;
    public static  String date;
    private  double price;
    public static   String name;
    private  int count;
    private   String mAlipayAction;
    private String mWeixinAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mAlipay = new AliPay();
        // This pattern must match the text GeneralUtils.getChineseDate produces, because the
        // displayed date is parsed back with it to get the service time.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        setContentView(R.layout.pet_booking_detail);
        ButterKnife.bind(this);
        mShop = getIntent().getParcelableExtra("shop");
        pet = getIntent().getParcelableExtra("pet");
        String goodsJson = getIntent().getStringExtra("goods");
        Gson gson = new Gson();
        // The goods extra is a JSON-encoded OrderRecord, and only its goods list is kept.
        OrderRecord orderRecord = gson.fromJson(goodsJson, OrderRecord.class);
        mGoods = orderRecord.getGoodses();
        mOrder = getIntent().getParcelableExtra("order");
        StringBuilder stringBuilder = new StringBuilder();
        price = 0.0;
        // The price is the plain sum of gprice, so goods priced 30.0 and 20.0 give 50.0. The names
        // are joined with commas.
        for (Goods goods : mGoods) {
            stringBuilder.append(goods.getGname()).append(",");
            price += goods.getGprice();
        }
        // Removing the last character drops the trailing comma. The goods list must be non-empty,
        // because deleteCharAt(-1) on an empty builder throws.
        name= stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        ordersNameText.setText(mShop.getSname() + "-" + name);
        priceText.setText(""+price);
        mobileText.setText(mOrder.getMobile());
        nameText.setText(mOrder.getName());
        date = GeneralUtils.getChineseDate(mOrder.getDate());
        ordersDateText.setText(date);
        // Alipay is the default payment method.
        alipayBox.setChecked(true);
        try {
            // If the date or the shop id fails to parse, control jumps to the catch below and none
            // of the click listeners are set.
            final long serviceTime = dateFormat.parse(date).getTime();
            final int sid = Integer.valueOf(mShop.getSid());

            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // WeChat pay needs the WeChat app installed, and haveWeixin checks for its
                    // package.
                    if (wecharBox.isChecked()&&!haveWeixin()){
                        toast("请先安装微信客户端");
                        return;
                    }
                    // mWeixinAction and mAlipayAction hold the pay action of an order already
                    // created. If that order was made for the same method, payment restarts with
                    // the stored action and no new order. If it was made for the other method,
                    // that order is deleted and a new one is requested.
                    if (wecharBox.isChecked()){
                        if (!TextUtils.isEmpty(mWeixinAction)){
                            weixinPay(mWeixinAction);
                            return;
                        }else if (!TextUtils.isEmpty(mAlipayAction)){
                            mAlipayAction=null;
                            BookingController.delOrder(Global.getAccessToken(),orderId,this);
                            showDialog("正在请求订单");
                            // The new order request is sent 2000 ms after the delete request.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BookingController.pay(Global.getAccessToken(), getGids(),
                                            mOrder.getMobile(), nameText.getText().toString(), getMoney()
                                            , wecharBox.isChecked() ? 1 : 2, sid, serviceTime, remarksEdit.getText().toString(),
                                            mOrder.getCategoryName(), pet.getPid(), BookingPayActivity.this);
                                }
                            },2000);
                            return;
                        }

                    }
                    // Mirrors the WeChat branch for Alipay: it reuses a stored Alipay action, or
                    // deletes a WeChat order and requests a new one.
                    if (alipayBox.isChecked()){
                        if (!TextUtils.isEmpty(mAlipayAction)){
                            alipay(orderId,mAlipayAction);
                            return;
                        }else if (!TextUtils.isEmpty(mWeixinAction)){
                            mWeixinAction=null;
                            BookingController.delOrder(Global.getAccessToken(),orderId,this);
                            showDialog("正在请求订单");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BookingController.pay(Global.getAccessToken(), getGids(),
                                            mOrder.getMobile(), nameText.getText().toString(), getMoney()
                                            , wecharBox.isChecked() ? 1 : 2, sid, serviceTime, remarksEdit.getText().toString(),
                                            mOrder.getCategoryName(), pet.getPid(), BookingPayActivity.this);
                                }
                            },2000);
                            return;
                        }

                    }

                    // Reached when neither action is stored, so a new order is requested directly.
                    // The pay type is 1 for WeChat and 2 for Alipay.
                    showDialog("正在请求订单");
                    BookingController.pay(Global.getAccessToken(), getGids(),
                            mOrder.getMobile(), nameText.getText().toString(), getMoney()
                            , wecharBox.isChecked() ? 1 : 2, sid, serviceTime, remarksEdit.getText().toString(),
                            mOrder.getCategoryName(), pet.getPid(), BookingPayActivity.this);
                }
            });
            wecharBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wecharBox.setChecked(true);
                    alipayBox.setChecked(false);
                }
            });
            alipayBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wecharBox.setChecked(false);
                    alipayBox.setChecked(true);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
    }


    /**
     * Joins the goods ids with commas, so ids 5 and 8 give "5,8". Like the name, this needs at
     * least one goods item.
     */
    private String getGids() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Goods goods : mGoods) {
            stringBuilder.append(goods.getGid()).append(",");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    /**
     * WeChat gets the amount times 100 as a double string, so price 50.0 gives "5000.0", while
     * Alipay gets "50.0".
     */
    private String getMoney() {
        boolean checked = wecharBox.isChecked();
        return checked?String.valueOf(price*100):""+price;
    }
    private void alipay( String orderid,String action) {
        // Resets the failure counter that onPayResult uses, before each Alipay attempt. A result
        // type of 1 starts status polling, and anything else reports failure.
        count = 0;
        mAlipay.pay(this, orderid, action, new PayCallBack() {
            @Override
            public void result(int type, Object obj) {
                if (type==1){
                    refreshStatus();
                }else {

                    toast("支付失败");
                }
            }
        });
    }
    /**
     * On code 0 this stores the server's order id and pay action, saves them through Global, and
     * starts whichever method is checked. The stored action lets a later commit retry without
     * creating a new order.
     */
    public void onPay(APIEvent event){
        dismissDialog();
             APIData<OrderAction> data = event.getData();
             if (data.getCode()==0){
                 OrderAction orderAction= data.getData();
                 orderId = orderAction.getOrderID();
                 Global.saveAction(orderAction.getPayAction().getAction(),orderId);
                 if (wecharBox.isChecked()){
                     mWeixinAction = orderAction.getPayAction().getAction();
                     weixinPay( orderAction.getPayAction().getAction());
                 }else {
                     mAlipayAction = orderAction.getPayAction().getAction();
                     alipay( orderId, mAlipayAction);
                 }

             }else {
                 toast("请求订单失败");
             }
    }
    private void weixinPay( String action ){
        try {
            // The action is a query string of key=value pairs, and each value is URL-decoded as
            // UTF-8. For example, "appid=a&sign=b" fills appId and sign. A pair without '=' makes
            // substring throw, and the catch reports that as a payment failure.
            String[] array = action.split("&");
            HashMap<String,String> mHashMap = new HashMap<>();
            for (String arr :array){
                if (!TextUtils.isEmpty(arr)) {
                    int i = arr.indexOf("=");
                    String key = arr.substring(0, i);
                    String val = arr.substring(i + 1, arr.length());
                    val = URLDecoder.decode(val, "UTF-8");
                    mHashMap.put(key, val);
                }
            }
            // The app id comes from the action itself, so registration and the request use the
            // same id.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(mHashMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = mHashMap.get("appid");
            req.partnerId = mHashMap.get("partnerid");
            req.prepayId = mHashMap.get("prepayid");
            req.packageValue = mHashMap.get("package");
            req.nonceStr = mHashMap.get("noncestr");
            req.timeStamp = mHashMap.get("timestamp");
            req.sign = mHashMap.get("sign");
            msgApi.sendReq(req);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            toast("支付失败");
        }
    }
    /**
     * Polls the order status after 3 s, giving the server time to learn of the payment.
     */
    private void refreshStatus(){
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                try {
                    BookingController.getOrderStatus(Global.getAccessToken(),BookingPayActivity
                            .orderId, BookingPayActivity.this);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        },3000);

    }
    /**
     * Status "2" closes the list and detail screens, opens the success screen and finishes this
     * one. Any other status with code 0 stops polling silently. A non-zero code polls again until
     * three failures: replies with codes 1, 1, 1 give two more polls and then the failure toast.
     */
    public void onPayResult(APIEvent event){
        APIData<OrderAction> data = event.getData();
        if (data.getCode()==0){
            OrderAction orderAction = data.getData();
            if (orderAction.getStatus().trim().equals("2")){
                Intent intent = new Intent(this,BookingSuccessActivity.class);
                intent.putExtra("shop",mShop);
                intent.putExtra("name",name);
                intent.putExtra("date",date);
                intent.putExtra("orderid",orderId);
                Global.close(BookingListActivity.class);
                Global.close(ShopDetailActivity.class);
                startActivity(intent);
                finish();
            }
        }else {
            count++;
            if (count>=3){
                toast("支付失败");
            }else {
                refreshStatus();
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "填写订单";
    }

    /**
     * Detects WeChat by asking the package manager for its package, where NameNotFoundException
     * means it is not installed.
     */
    private boolean haveWeixin() {
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
