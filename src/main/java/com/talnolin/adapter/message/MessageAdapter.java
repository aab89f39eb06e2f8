/*
 * Shows a list of messages and opens the related question when a row is tapped. onBindData fills a
 * row from a MsgData: sender nickname, formatted date, content with a leading @mention coloured,
 * and an optional picture. onItemClick copies the message's interact, pet, talk and user into a
 * new QuestionData. It then starts QuestionDetailActivity for a result with request code 2,
 * passing that data under "data" and "my" set to false.
 */
package com.talnolin.adapter.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.activities.question.QuestionDetailActivity;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.controllers.ImageController;
import com.talnolin.vo.apis.MsgData;
import com.talnolin.vo.apis.QuestionData;

public class MessageAdapter extends CommonAdapter<MsgData>  implements AdapterView.OnItemClickListener {
    public MessageAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.msg_item;
    }

    @Override
    protected void onBindData(Object viewHolder, MsgData data) {
        ViewHolder holder =(ViewHolder) viewHolder;
        holder.nameView.setText(data.getUser().getNickname());
        holder.dateView.setText(GeneralUtils.getDate(data.getMsg().getTimestamp()));
        String content=data.getMsg().getContent();
        // The colour span is added only when content starts with @. It covers index 0 up to, but
        // not including, the first space, so for "@Ann hello" it colours characters 0 to 3,
        // "@Ann".
        SpannableString spannableString = new SpannableString(content);
        if(!TextUtils.isEmpty(content)&&content.startsWith("@")){
            int index=content.indexOf(" ");
            // a mention without a following space runs to the end of the text
            if(index<0){
                index=content.length();
            }
            spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_019969)),0,index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.contentView.setText(spannableString);
        String img=data.getMsg().getPic();
        // Visibility is set in both branches so that it never depends on what the holder showed
        // before this message.
        if(!TextUtils.isEmpty(img)){
            holder.imgView.setVisibility(View.VISIBLE);
            ImageController.getInstance().displayImage(img,holder.imgView);
        }else{
            holder.imgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgData msgData=getDatas().get(position);
        // A message without a talk has no question to open, so the tap only shows a toast and
        // stops.
        if(msgData.getTalk()==null){
            toast("data is empty");
            return;
        }
        QuestionData data=new QuestionData();
        data.setInteract(msgData.getInteract());
        data.setPet(msgData.getPet());
        data.setTalk(msgData.getTalk());
        data.setUser(msgData.getUser());
        Intent intent=new Intent(mActivity, QuestionDetailActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("my",false);
        mActivity.startActivityForResult(intent, 2);
    }

    @Override
    protected Object newViewHolder() {
        return new ViewHolder();
    }
    public static class ViewHolder{
       @Bind(R.id.msg_img)
       ImageView imgView;
        @Bind(R.id.msg_name)
        TextView nameView;
        @Bind(R.id.msg_date)
        TextView dateView;
        @Bind(R.id.msg_content)
        TextView contentView;
    }
}
