package com.talnolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.adapter.GuideAdapter;

/**
 * The first-run guide shown once after registration. It pages through the guide pictures; the
 * button on the last page opens IndexActivity.
 */
public class GuideActivity extends BaseActivity {

    private View mEnterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Once opened the guide counts as seen, so it is not shown again.
        Global.setFirst(false);
        final GuideAdapter adapter = new GuideAdapter(this);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(adapter);
        mEnterView = findViewById(R.id.guide_enter);
        mEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mEnterView.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
