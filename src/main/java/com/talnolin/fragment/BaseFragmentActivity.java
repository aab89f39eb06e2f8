/*
 * Every setContentView call is routed through ViewUtils, so each layout is resized to the screen
 * scale before it is attached.
 */
package com.talnolin.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.talnolin.base.utils.ViewUtils;

public class BaseFragmentActivity extends FragmentActivity{

	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		// The inflated view is passed to the View overload, so scaling happens there only once.
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// A SCALE of zero means the scale is not set yet, so it is computed before the first
		// relayout.
		if (ViewUtils.SCALE == 0.0f) {
			ViewUtils.initScreenScale(getApplicationContext());
		}
		ViewUtils.relayoutViewHierarchy(view);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (ViewUtils.SCALE == 0.0f) {
			ViewUtils.initScreenScale(getApplicationContext());
		}
		ViewUtils.relayoutViewHierarchy(view);
		ViewUtils.scaleLayoutParams(params);
		super.setContentView(view, params);
	}
}
