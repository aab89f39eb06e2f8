/*
 * Activity base that, after BaseActivity has scaled and attached the content, fills in a shared
 * header found by getHeadViewId(). Left and right ViewStubs are inflated from getLeftId() and
 * getRightId(), with -1 skipping a side, then scaled and wired so clicks reach onLeft and onRight.
 * The title text comes from getTitleText(). BaseActivity's setContentView(int) calls the View
 * variant, so resource layouts pass through processHead as well. Subclasses change the header by
 * overriding the getters and hooks; by default the left side is a back layout that finishes and
 * the right side is empty.
 */
package com.talnolin.activities;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.chongguanjia.R;
import com.talnolin.base.utils.ViewUtils;

public class HeadActivity extends BaseActivity {

    private TextView titleView;

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The header is looked up only after the content is attached, because processHead finds it
        // through the activity's view tree; the layout must contain the header and both stubs.
        super.setContentView(view, params);
        processHead();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        processHead();
    }

    private void processHead() {
        View headView = findViewById(getHeadViewId());
        ViewStub leftStub = (ViewStub) headView.findViewById(R.id.common_head_left);
        ViewStub rightStub = (ViewStub) headView.findViewById(R.id.common_head_right);
        int leftLayoutId = getLeftId();
        int rightLayoutId = getRightId();
        if (leftLayoutId != -1) {
            leftStub.setLayoutResource(leftLayoutId);
            View view = leftStub.inflate();
            // The stub content is inflated after the base scaling pass, so it is scaled here with
            // ViewUtils.SCALE.
            ViewUtils.relayoutViewHierarchy(view, ViewUtils.SCALE);
            view.setOnClickListener(mLeftClickListener);
        }
        if (rightLayoutId != -1) {
            rightStub.setLayoutResource(rightLayoutId);
            View view = rightStub.inflate();
            ViewUtils.relayoutViewHierarchy(view, ViewUtils.SCALE);
            view.setOnClickListener(mRightClickListener);
        }
        titleView = (TextView) headView.findViewById(R.id.common_head_title_text);
        // With the default null title, setText shows empty text.
        titleView.setText(getTitleText());
    }

    public <VT extends View> VT getViewById(@IdRes  int id){
        return (VT) this.findViewById(id);
    }

    private View.OnClickListener mLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeft(v);
        }
    };
    private View.OnClickListener mRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRight(v);
        }
    };

    /**
     * Usable only after setContentView has run processHead; until then titleView is null.
     */
    public void setHeadTitle(String str) {
        titleView.setText(str);
    }

    protected int getHeadViewId() {
        return R.id.common_head;
    }

    protected int getLeftId() {
        return R.layout.common_head_back;
    }

    protected int getRightId() {
        // -1 means no right-side view is inflated.
        return -1;
    }

    protected String getTitleText() {
        return null;
    }

    protected void onLeft(View view) {
        // Default left action: finish through BaseActivity, which also removes this activity from
        // Global's list.
        finish();
    }

    protected void onRight(View view) {
    }

    /**
     * 百度自动更新注册监听
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
        }

    }
}
