/*
 * Screen that supplies a fixed title and the activity_expert layout to its base class; its own
 * view setup, listener and request hooks are empty.
 */
package com.talnolin.activities.question;

import com.chongguanjia.R;
import com.talnolin.activities.BaseActivityLB;

public class ExpertActivity extends BaseActivityLB {

    @Override
    protected Object setTitle() {
        return "专家说";
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_expert;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void getJSONByRequest(boolean isRefresh) {

    }
}
