/*
 * Base for screens with a tab strip over a ViewPager of fragments. Both View-taking setContentView
 * overloads run processViewPager right after the superclass call, so the given layout must already
 * hold the strip and the pager under the ids from getTabId and getViewPagerId. processViewPager
 * styles the strip, fills a CommonFragmentAdapter from the subclass's getFragments and
 * getFragmentTitles, and links the strip to the pager.
 */
package com.talnolin.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.chongguanjia.R;
import com.talnolin.adapter.CommonFragmentAdapter;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.PagerSlidingTabStrip;

/**
 *带顶部Tab指示器和ViewPager的Fragment页面基类,
 *支持左右滑动切换
 */
public abstract  class TabIndicatorActivity extends HeadActivity{
	
	protected CommonFragmentAdapter adapter;
	protected ViewPager mPager;
	private PagerSlidingTabStrip mTab;
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		processViewPager();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		processViewPager();
	}
	
	
	private void processViewPager(){
		mTab = (PagerSlidingTabStrip) findViewById(getTabId());
		mPager = (ViewPager) findViewById(getViewPagerId());
		// The strip is styled before the adapter is set and the strip is linked to the pager.
		initTabs();
		adapter = new CommonFragmentAdapter(getSupportFragmentManager());
		adapter.setFragments(getFragments());
		adapter.setTitles(getFragmentTitles());
		mPager.setAdapter(adapter);
		// ViewPager raises limits below 1 to 1, so the pages next to the current one are still
		// created.
		mPager.setOffscreenPageLimit(0);
		mTab.setViewPager(mPager);
	}
	
	private void initTabs(){
		
		mTab.setShouldExpand(true);
		//Tab下划线
		mTab.setUnderlineHeight(ViewUtils.scaleViewSize(2));
		mTab.setIndicatorColor(getResources().getColor(R.color.common_pager_title_selected));
		mTab.setTextColor(getResources().getColor(R.color.common_pager_title_selector));
		
		mTab.setTextSize(ViewUtils.scaleViewSize(28));
		mTab.setIndicatorHeight(ViewUtils.scaleViewSize(2));
		
		mTab.setTabBackground(0); //去除水波
		mTab.setTabPaddingLeftRight(0); //去除Tab中间的间隔
		
		// The default of 80 is scaled by ViewUtils; subclasses override getIndicatorPadding to
		// change the underline's length.
		mTab.setIndicatorPadding(ViewUtils.scaleViewSize(getIndicatorPadding()));
	}
	
	//适当根据展示情况 去调整pager width与Tab下划线的长度选择 ，可以通过对不同页面的Padding得到。
	public int getIndicatorPadding(){
		return 80;
	}
	
	protected int getTabId(){
		return R.id.common_tab;
	}
	
	protected int getViewPagerId(){
		return R.id.common_viewpager;
	}

	protected abstract String[] getFragmentTitles();
	
	protected abstract Fragment[] getFragments();
	
}
