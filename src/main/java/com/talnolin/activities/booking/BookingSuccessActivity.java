/*
 * Shows the confirmed booking's shop, goods names and date passed in by the pay screen, and closes
 * itself when the home button is tapped.
 */
package com.talnolin.activities.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;
import com.talnolin.vo.Shop;

public class BookingSuccessActivity extends HeadActivity {

    @Bind(R.id.orders_detail_text)
    TextView ordersDetailText;
    @Bind(R.id.orders_date_text)
    TextView ordersDateText;
    @Bind(R.id.orders_name_text)
    TextView ordersNameText;
    @Bind(R.id.home_btn)
    Button homeBtn;
    private Shop mShop;
    private String mDate;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mShop = getIntent().getParcelableExtra("shop");
        mDate = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        // The content view must be set before ButterKnife.bind, which looks up the views in this
        // layout.
        setContentView(R.layout.pet_booking_success);
        ButterKnife.bind(this);
        ordersDateText.setText(mDate);
        // Joins the shop name and goods names with a hyphen, the same form as the pay screen's
        // summary line.
        ordersNameText.setText(mShop.getSname()+"-"+name);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen finishes here, because the pay, list and detail screens were
                // already closed before it opened.
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "预订成功";
    }
}
