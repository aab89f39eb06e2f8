/*
 * Lists FAQ entries, one row per FAQ showing only its question text. It gives CommonAdapter the
 * row layout and a fresh FAQViewHolder, and onBindData writes the question into the holder's
 * contentView.
 */
package com.talnolin.adapter.faq;

import android.app.Activity;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.vo.FAQ;

public class FAQAdapter extends CommonAdapter<FAQ> {

    public FAQAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.faq_item_search;
    }

    @Override
    protected void onBindData(Object viewHolder, FAQ data) {
        FAQViewHolder holder = (FAQViewHolder) viewHolder;
        holder.contentView.setText(data.getQuestion());
    }

    @Override
    protected Object newViewHolder() {
        return new FAQViewHolder();
    }
    public static class FAQViewHolder{
        @Bind(R.id.faq_item_content)
        TextView  contentView;
    }
}
