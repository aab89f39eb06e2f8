/*
 * Pages over fragments and titles that callers hand in through setters; until setFragments is
 * called, the pager has no pages.
 */
package com.talnolin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over a fixed array of fragments; page i shows fragments[i] under titles[i].
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragments;
    private String[] mTitles;

    public CommonFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment[] fragments) {
        mFragments = fragments;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is below getCount, so the array is non-null here.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles must have at least as many entries as the fragments; a null or shorter array
        // throws here.
        return mTitles[position];
    }
}
