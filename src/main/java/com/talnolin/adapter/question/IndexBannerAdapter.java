/*
 * Pager that builds one ImageView per banner from banner_item, loads the banner's image url into
 * it, and uses the view itself as the page key. The wildcard list type lets subclasses pass lists
 * of any Banner subtype.
 */
package com.talnolin.adapter.question;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.Banner;

import java.util.List;

/**
 * Pager over the home banners, one image page per Banner.
 */
public class IndexBannerAdapter extends PagerAdapter {
    private List<? extends Banner> mBanners;
    private Activity mActivity;

    public IndexBannerAdapter(List<? extends Banner> banners, Activity activity) {
        mBanners = banners;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never asked for one.
        return mBanners == null ? 0 : mBanners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.banner_item, container, false);
        ViewUtils.relayoutViewHierarchy(imageView);
        ImageController.getInstance().displayImage(mBanners.get(position).getImageurl(), imageView);
        // The view is added to the container here and removed in destroyItem, and isViewFromObject
        // matches the page object to the view by identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
