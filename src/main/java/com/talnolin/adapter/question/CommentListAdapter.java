package com.talnolin.adapter.question;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.User;
import com.talnolin.vo.apis.CommentData;

/**
 * The comments under a question: who wrote each, when, and what. Every row carries its
 * CommentData under the key question_detail_answer_content, which the detail screen reads to
 * reply to that comment.
 */
public class CommentListAdapter extends CommonAdapter<CommentData> {

    public CommentListAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.question_detail_answer_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(R.id.question_detail_answer_content, getItem(position));
        return view;
    }

    @Override
    protected void onBindData(Object viewHolder, CommentData data) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        User user = data.getUser();
        holder.nameView.setText(user.getNickname());
        ImageController.getInstance().displayRoundImage(user.getIcon(), holder.iconView);
        holder.contentView.setText(data.getComment().getContent());
        holder.dateView.setText(GeneralUtils.getDate(data.getComment().getTimestamp()));
    }

    @Override
    protected Object newViewHolder() {
        return new CommentViewHolder();
    }

    /**
     * The view binder fills these fields from the ids in question_detail_answer_item.
     */
    public static class CommentViewHolder {
        @Bind(R.id.question_detail_answer_icon)
        ImageView iconView;
        @Bind(R.id.question_detail_answer_name)
        TextView nameView;
        @Bind(R.id.question_detail_answer_date)
        TextView dateView;
        @Bind(R.id.question_detail_answer_content)
        TextView contentView;
    }
}
