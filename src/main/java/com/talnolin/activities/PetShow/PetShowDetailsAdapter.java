/*
 * Binds a list of pet-show comments to rows of item_pet_show_details_comment_layout, filling name,
 * time and content through a ViewHolder cached in each row's tag. A reply's content is shown as
 * the replied-to name followed by the text, and a name starting with "@" is coloured up to the
 * first space.
 */
package com.talnolin.activities.PetShow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.base.utils.Lg;
import com.talnolin.vo.PetShowCommentObj;

import java.util.List;

public class PetShowDetailsAdapter extends BaseAdapter {
	Context context;
	List<PetShowCommentObj> showcommentsesVo;
	public PetShowDetailsAdapter(Context context,List<PetShowCommentObj> showcommentsesVo) {
		this.context = context;
		// The list is kept by reference, so the caller's changes show up after
		// notifyDataSetChanged.
		this.showcommentsesVo = showcommentsesVo;
	}

	@Override
	public int getCount() {
		return showcommentsesVo.size();
	}

	@Override
	public Object getItem(int position) {
		return showcommentsesVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items are inserted ahead of them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PetShowCommentObj obj = showcommentsesVo.get(position);
		ViewHolder holder = null;
		// New rows are inflated and tagged with their holder; a recycled convertView reuses the
		// holder stored in its tag.
		if (convertView == null) {
			if (getCount() == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.question_detail_answer_empty, null);
				((TextView) convertView.findViewById(R.id.empty_toast_tv)).setText("快来抢沙发吧~");
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_pet_show_details_comment_layout, null);
				holder = new ViewHolder(convertView);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.comment_name_tv.setText(obj.uname);
		holder.comment_time_tv.setText(GeneralUtils.getPetShowDate(obj.commenttime));
		if(TextUtils.isEmpty(obj.upUname)){//评论
			holder.comment_content_tv.setText(obj.content);
		}else{//回复
			 String content = obj.upUname+" "+obj.content;
			 SpannableString spannableString = new SpannableString(content);
			 // For example, upUname "@Amy" and content "ok" give "@Amy ok", and indexOf(" ")
			 // returns 4, so characters 0 to 4 are coloured.
			 if(!TextUtils.isEmpty(obj.upUname)&&obj.upUname.startsWith("@")){
				int index = content.indexOf(" ");
				Lg.e("--index--"+index);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						context.getResources().getColor(R.color.two_tv_bg));
				spannableString.setSpan(colorSpan, 0,
						index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 }
			 holder.comment_content_tv.setText(spannableString);
		
		}
		return convertView;
	}

	  /**
	   * Caches the three text views of one row so getView looks them up only once per inflated
	   * row.
	   */
	  public class ViewHolder {
		public TextView comment_name_tv;
		public TextView comment_time_tv;
		public TextView comment_content_tv;

		public ViewHolder(View v) {
			this.comment_name_tv = (TextView) v.findViewById(R.id.comment_name_tv);
			this.comment_time_tv = (TextView) v.findViewById(R.id.comment_time_tv);
			this.comment_content_tv = (TextView) v.findViewById(R.id.comment_content_tv);
		}

	}
}
