/*
 * Pages through a fixed set of full-screen guide images in a ViewPager. The constructor builds
 * every page up front: one RelativeLayout per drawable, wrapping a stretched ImageView, stored in
 * mViews in the same order as guides. instantiateItem attaches the prebuilt page and returns that
 * same view as its key. destroyItem only detaches the page, so each page object is kept and reused
 * rather than rebuilt.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chongguanjia.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List<View> mViews;
    /**
     * Array order is page order, and its length drives getCount, so adding a drawable here adds a
     * page.
     */
    private int[] guides = {R.drawable.gui_1, R.drawable.gui_2, R.drawable.gui_3, R.drawable.gui_4};
    private Activity mActivity;

    public GuideAdapter(Activity activity){
        mActivity = activity;
        mViews = new ArrayList<>();
        for (int i = 0; i < guides.length; i++) {
            RelativeLayout layout = new RelativeLayout(mActivity);
            ImageView imageView = new ImageView(mActivity);
            imageView.setImageResource(guides[i]);

            // FIT_XY stretches the image to fill the whole page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            layout.addView(imageView, params);
            mViews.add(layout);
        }
    }

    @Override
    public int getCount() {
        return guides.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
