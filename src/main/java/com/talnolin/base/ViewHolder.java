package com.talnolin.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;

/**
 * Holder of one row of a CommonAdapter. It is tagged on the row view, caches the views found in
 * it, and knows the position the row shows now.
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<View>();
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewUtils.relayoutViewHierarchy(mConvertView);
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, updated to the new position, or inflates a new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setHint(int viewId, CharSequence hint) {
        TextView view = getView(viewId);
        view.setHint(hint);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        return setImageByUrl((ImageView) getView(viewId), url, null);
    }

    public ViewHolder setImageByUrl(int viewId, String url, View.OnClickListener listener) {
        return setImageByUrl((ImageView) getView(viewId), url, listener);
    }

    /**
     * The listener is set only when one is given, so a grid's own item click still reaches cells
     * shown without one.
     */
    public ViewHolder setImageByUrl(ImageView view, String url, View.OnClickListener listener) {
        ImageController.getInstance().displayImage(url, view);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHolder setCirclyImageByUrl(int viewId, String url, View.OnClickListener listener) {
        ImageView view = getView(viewId);
        ImageController.getInstance().displayRoundImage(url, view);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
