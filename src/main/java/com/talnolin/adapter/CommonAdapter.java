package com.talnolin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.talnolin.base.utils.ToastUtils;
import com.talnolin.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose subclasses name a row layout, a holder with ButterKnife fields, and how to
 * fill the holder from one item. Rows are inflated once, bound, scaled, and reused through the
 * holder tagged on them.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Activity mActivity;
    protected List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Activity activity) {
        mActivity = activity;
    }

    protected abstract int getItemLayoutId();

    protected abstract void onBindData(Object viewHolder, T data);

    protected abstract Object newViewHolder();

    /**
     * Appends a page of items; a null list adds nothing.
     */
    public void addAll(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void remove(T data) {
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    public void toast(String text) {
        ToastUtils.show(mActivity, text);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(getItemLayoutId(), parent, false);
            holder = newViewHolder();
            ButterKnife.bind(holder, convertView);
            ViewUtils.relayoutViewHierarchy(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        onBindData(holder, getItem(position));
        return convertView;
    }
}
