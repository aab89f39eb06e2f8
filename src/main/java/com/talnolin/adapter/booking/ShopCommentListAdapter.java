/*
 * Lists a shop's user comments in two row styles. A comment with at least one picture uses the
 * second layout and shows up to three screenshots. Any other comment uses the plain first layout.
 * getItemViewType picks the style from the picture list, and getView inflates or reuses a row of
 * that style before filling user name, date, round avatar and text. The first addAll keeps the
 * caller's list as the backing data, later calls append to it, and clear empties it in place.
 */
package com.talnolin.adapter.booking;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.ShopUserComment;
import com.talnolin.vo.User;

import java.util.List;

public class ShopCommentListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until the first addAll; getCount treats null as an empty list.
     */
    private List<ShopUserComment> mDatas;

    public ShopCommentListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is decided before inflating. Because getViewTypeCount reports two types,
        // ListView hands back only a convertView of the same type, so the cast holder matches the
        // layout.
        int type = getItemViewType(position);
        CommentViewHolder holder;
        if (convertView == null) {
            if (type == 0) {
                convertView = mInflater.inflate(R.layout.pet_item_beauty_bath_comment1, null);
            } else {
                convertView = mInflater.inflate(R.layout.pet_item_beauty_bath_comment2, null);
            }
            holder = new CommentViewHolder();
            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);
            ViewUtils.relayoutViewHierarchy(convertView);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ShopUserComment data = mDatas.get(position);
        User user = data.getUser();
        holder.nameText.setText(user.getNickname());
        holder.dateText.setText(GeneralUtils.getDate(data.getTimestamp()));
        // The avatar is drawn round, while the screenshots below use the plain displayImage.
        ImageController.getInstance().displayRoundImage(user.getIcon(), holder.iconImg);
        holder.descText.setText(data.getContent());
        // Only picture rows touch the screenshot views. In the plain layout those optional fields
        // may be null.
        if (type == 1) {
            List<String> pics = data.getPics();
            showPic(0, holder.screenshot1Img, pics);
            showPic(1, holder.screenshot2Img, pics);
            showPic(2, holder.screenshot3Img, pics);
        }
        return convertView;
    }

    /**
     * Shows the picture at pos or hides the slot. Example: with two pictures, slots 0 and 1 load
     * their URLs and slot 2 is set to GONE.
     */
    private void showPic(int pos, ImageView imageView, List<String> pics) {
        if (pos >= pics.size()) {
            imageView.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because a reused row may have hidden this slot for an earlier
            // comment.
            imageView.setVisibility(View.VISIBLE);
            String url = pics.get(pos);
            ImageController.getInstance().displayImage(url, imageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ShopUserComment data = mDatas.get(position);
        List<String> pics = data.getPics();
        // A null or empty picture list gives type 0 (plain row). One or more pictures give type 1
        // (screenshot row).
        return pics != null && pics.size() > 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType can return, so that each layout gets its
        // own recycling pool.
        return 2;
    }

    public void clear() {
        if (mDatas != null) {
            // Clears the list in place. After the first addAll this is the caller's own list.
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    public void addAll(List<ShopUserComment> datas) {
        if (mDatas != null) {
            mDatas.addAll(datas);
        } else {
            // The first call keeps the passed list itself, without copying it, so later appends
            // and clears change the caller's list.
            mDatas = datas;
        }
        notifyDataSetChanged();
    }


    public static class CommentViewHolder {

        @Bind(R.id.icon_img)
        public ImageView iconImg;

        @Bind(R.id.name_text)
        public TextView nameText;

        @Bind(R.id.desc_text)
        public TextView descText;

        @Bind(R.id.date_text)
        public TextView dateText;

        /**
         * Nullable makes the binder use an optional lookup, because only the picture layout is
         * expected to have these views.
         */
        @Nullable
        @Bind(R.id.screenshot1_img)
        public ImageView screenshot1Img;

        @Nullable
        @Bind(R.id.screenshot2_img)
        public ImageView screenshot2Img;

        @Nullable
        @Bind(R.id.screenshot3_img)
        public ImageView screenshot3Img;

    }

    /**
     * Returns the backing list itself, or null before any addAll.
     */
    public List<ShopUserComment> getDatas() {
        return mDatas;
    }
}
