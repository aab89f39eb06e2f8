/*
 * Tabbed screen of the user's appointments in four categories. onCreate builds one OrderFragment
 * per title and gives it that title as its category name. The TabIndicatorActivity base class
 * reads the tabs through getFragments and getFragmentTitles, which return these two arrays index
 * for index.
 */
package com.talnolin.activities.mypet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chongguanjia.R;
import com.talnolin.activities.TabIndicatorActivity;
import com.talnolin.fragment.OrderFragment;

public class MyOrderActivity extends TabIndicatorActivity {

    private String[] mTitles = new String[] {"体检接生", "寄养托管", "疫苗绝育", "美容洗澡"};
    private Fragment[] mFragments;

    @Override
    public int getIndicatorPadding() {
        return 40;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array length must be at least mTitles.length, or the loop below writes past its end.
        mFragments = new Fragment[4];
        // Tab i uses mTitles[i] both as its label and as its fragment's category name.
        for(int i = 0; i < mTitles.length; i++) {
            OrderFragment fragment = new OrderFragment();
            fragment.setCategoryName(mTitles[i]);
            mFragments[i] = fragment;
        }
        setContentView(R.layout.activity_question_listactivity);
    }

    @Override
    protected Fragment[] getFragments() {
        return mFragments;
    }

    @Override
    protected String[] getFragmentTitles() {
        return mTitles;
    }

    @Override
    protected String getTitleText() {
        return "我的预约";
    }
}
