/*
 * Shows a list of doctor answers, one row per QuestionData, on top of CommonAdapter. It gives the
 * base class the row layout and a way to create a fresh holder, and onBindData fills that holder
 * from the answer's user and talk. The holder's fields are filled by the matching ViewBinder from
 * the ids in their @Bind annotations.
 */
package com.talnolin.adapter.doctor;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.apis.QuestionData;

public class DoctorAnswerListAdapter extends CommonAdapter<QuestionData> {
    public DoctorAnswerListAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.doctor_stub_item_answer;
    }

    /**
     * Name and avatar come from the user, and text and formatted timestamp come from the talk.
     * Both getUser and getTalk are dereferenced, so they are expected to be non-null.
     */
    @Override
    protected void onBindData(Object viewHolder, QuestionData data) {
        DoctorAnswerViewHolder holder = (DoctorAnswerViewHolder) viewHolder;
        holder.nameView.setText(data.getUser().getNickname());
        holder.contentView.setText(data.getTalk().getContent());
        holder.dateView.setText(GeneralUtils.getDate(data.getTalk().getTimestamp()));
        ImageController.getInstance().displayRoundImage(data.getUser().getIcon(),holder.iconView);
    }

    @Override
    protected Object newViewHolder() {
        return new DoctorAnswerViewHolder();
    }
    public  static  class DoctorAnswerViewHolder{
       @Bind(R.id.doctor_answer_item_icon)
       ImageView iconView;
       @Bind(R.id.doctor_answer_item_name)
       TextView nameView;
       @Bind(R.id.doctor_answer_item_content)
       TextView contentView;
       @Bind(R.id.doctor_answer_item_date)
       TextView dateView;
    }
}
