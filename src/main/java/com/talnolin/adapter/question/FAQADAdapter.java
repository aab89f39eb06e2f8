package com.talnolin.adapter.question;

import android.app.Activity;

import com.talnolin.vo.ADObj;

import java.util.List;

/**
 * Pager over the self-diagnosis ads, one image page per ADObj, as the home banners.
 */
public class FAQADAdapter extends IndexBannerAdapter {

    public FAQADAdapter(List<ADObj> ads, Activity activity) {
        super(ads, activity);
    }
}
