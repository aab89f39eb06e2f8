/*
 * Fills one question list row from a QuestionData item and sends taps on its media to viewer
 * screens. parse shows the text, author name, date and avatar, and shows the delete control only
 * on the current user's posts. It then picks one of four media layouts with getItemType, and the
 * matching process method shows that layout's views and hides the rest. Each clickable view
 * carries the whole QuestionData as its tag, and this object is their shared listener: onClick
 * reads the tag back and uses the view id to choose video playback or the big-picture screen at a
 * fixed index. The parser keeps no per-row state, so one instance can fill many holders.
 */
package com.talnolin.model.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.activities.common.ImageViewActivity;
import com.talnolin.activities.question.VideoPlayActivity;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.CustomGridView;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.Talk;
import com.talnolin.vo.User;
import com.talnolin.vo.apis.QuestionData;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 此类为说说的解析类<br/>
 */
public class QuestionItemParser implements View.OnClickListener{
	/**
	 * These are the layout kinds that getItemType returns and parse switches on. They are only
	 * compared, never stored.
	 */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_ONLYPIC= 2;
	private static final int TYPE_PICS = 3;
	/**
	 * This Activity is used as the context for Picasso requests, for starting activities, and for
	 * reading the screen width.
	 */
	private Activity mActivity;
	public QuestionItemParser(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * data.getTalk() must be non-null, because it is read at once. user may be null: the name then
	 * shows "空" and the avatar loads from a fixed URL.
	 */
	public void parse(final QuestionItemViewHolder holder,final QuestionData data) {
		final Talk talk = data.getTalk();
		final User user = data.getUser();

		int type = getItemType(talk);

		// 1.设置问题
		if (TextUtils.isEmpty(talk.getContent())) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(talk.getContent());
		}

		// Tags and listeners are set on every call because a holder can be reused for another row.
		// onClick casts the tag back to QuestionData, so every view given this listener must carry
		// one.
		holder.videoLayout.setTag(data);
		holder.onlyPicView.setTag(data);
		holder.image1.setTag(data);
		holder.image2.setTag(data);
		holder.image3.setTag(data);
		holder.image4.setTag(data);
		holder.image5.setTag(data);
		holder.image6.setTag(data);
		holder.image7.setTag(data);
		holder.image8.setTag(data);
		holder.image9.setTag(data);
		holder.del_tv.setTag(data);

		holder.videoLayout.setOnClickListener(this);
		holder.onlyPicView.setOnClickListener(this);
		holder.image1.setOnClickListener(this);
		holder.image2.setOnClickListener(this);
		holder.image3.setOnClickListener(this);
		holder.image4.setOnClickListener(this);
		holder.image5.setOnClickListener(this);
		holder.image6.setOnClickListener(this);
		holder.image7.setOnClickListener(this);
		holder.image8.setOnClickListener(this);
		holder.image9.setOnClickListener(this);
		holder.del_tv.setOnClickListener(this);

		// 2.设置用户属性
		holder.nameView.setText((null == user) ? "空" : user.getNickname());

		// 3.设置时间
		Date date = new Date();
		// The timestamp goes to Date.setTime, so it is taken as milliseconds since the epoch.
		date.setTime(talk.getTimestamp());
		holder.dateView.setText(GeneralUtils.getQuestionDate(date));

		// 4.设置用户头像
		String url = null;
		if (null==user) {
			url = "http://www.baidu.com/";
		} else {
			url = user.getIcon();
		}

		// When the URL is empty, any pending request for this view is cancelled before the default
		// drawable is set. Otherwise an earlier load on a reused view could land after it and
		// replace it.
		if (!TextUtils.isEmpty(url)) {
			// The avatar is resized to a square of scaleViewSize(90) on each side and rounded
			// through RoundedTransformation(100, 0).
			Picasso.with(mActivity).load(url).resize(ViewUtils.scaleViewSize(90), ViewUtils.scaleViewSize(90)).transform(new RoundedTransformation(100, 0)).into(holder.iconView);
		} else {
			Picasso.with(mActivity).cancelRequest(holder.iconView);
			holder.iconView.setImageResource(R.drawable.personal_default_portrait_img_64);
		}

		// 是否可以删除
		if (user != null && user.getUid()== Global.getUID())
		{
			// The delete control shows only when the author's uid matches Global.getUID(). Rows
			// with no user always hide it.
			holder.del_tv.setVisibility(View.VISIBLE);
		}else{
			holder.del_tv.setVisibility(View.GONE);
		}
		// Each process method sets the visibility of every media container. A reused holder
		// therefore never keeps the previous row's layout.
		switch (type) {
		case TYPE_TEXT:
			processText(holder);
			break;
		case TYPE_VIDEO:
			processVideo(holder, talk);
			break;
		case TYPE_ONLYPIC:
			processOnlyPic(holder, talk);
			break;
		case TYPE_PICS:
			processPics(holder, talk);
			break;
		}

	}
	@Override
	public void onClick(View v) {
		// pic_list is read before the switch, even for the video case, so the talk must be
		// non-null for every tagged view.
		QuestionData data = (QuestionData) v.getTag();
		ArrayList<String> pic_list=data.getTalk().getPics();//所有图片
		switch (v.getId()) {
		case R.id.question_list_item_video_layout:
			startVideoActivity(data.getTalk().getVideo());
			break;
		case R.id.question_list_item_img_onlyone:
		// The single-picture view and image1 both open at index 0, and imageN opens at N-1. For
		// example, tapping image5 calls GoBigPicAct with index 4 and the full list.
		case R.id.question_list_item_img1:
			BaseActivityLB.GoBigPicAct(mActivity,0,pic_list);
			break;
		case R.id.question_list_item_img2:
			BaseActivityLB.GoBigPicAct(mActivity,1,pic_list);
			break;
		case R.id.question_list_item_img3:
			BaseActivityLB.GoBigPicAct(mActivity,2,pic_list);
			break;
		case R.id.question_list_item_img4:
			BaseActivityLB.GoBigPicAct(mActivity,3,pic_list);
			break;
		case R.id.question_list_item_img5:
			BaseActivityLB.GoBigPicAct(mActivity,4,pic_list);
			break;
		case R.id.question_list_item_img6:
			BaseActivityLB.GoBigPicAct(mActivity,5,pic_list);
			break;
		case R.id.question_list_item_img7:
			BaseActivityLB.GoBigPicAct(mActivity,6,pic_list);
			break;
		case R.id.question_list_item_img8:
			BaseActivityLB.GoBigPicAct(mActivity,7,pic_list);
			break;
		case R.id.question_list_item_img9:
			BaseActivityLB.GoBigPicAct(mActivity,8,pic_list);
			break;
		default:
			break;
		}
	}

	/**
	 * 播放视频(在新的界面做)
	 * @param videoUrl
	 */
	public void startVideoActivity(String videoUrl) {
		// The video URL is passed under the extra key "VideoFilePath".
		Intent intent = new Intent(mActivity, VideoPlayActivity.class);
		intent.putExtra("VideoFilePath", videoUrl);
		mActivity.startActivity(intent);
	}

	/**
	 * 查看大图
	 * @param imageUrl
	 */
	public void startPicActivity(String imageUrl) {
		// This opens ImageViewActivity with one URL under the key "url", instead of a list and
		// index as the picture taps in onClick do.
		Intent intent=new Intent(mActivity, ImageViewActivity.class);
		intent.putExtra("url", imageUrl);
		mActivity.startActivity(intent);
	}

	/**
	 * The thumbnail comes from getVideoalbum(), not from the video URL. NetworkPolicy.NO_CACHE is
	 * passed for both arguments, and the image is resized to a square of scaleViewSize(355). The
	 * same drawable is used while loading and on error.
	 */
	public void processVideo(QuestionItemViewHolder holder, Talk talk) {
		holder.onlyPicView.setVisibility(View.GONE);
		holder.picLayout.setVisibility(View.GONE);
		holder.picLayout_01.setVisibility(View.GONE);
		holder.picLayout_02.setVisibility(View.GONE);
		holder.pet_show_gv.setVisibility(View.GONE);
		holder.videoLayout.setVisibility(View.VISIBLE);
		
		Picasso.with(mActivity).load(talk.getVideoalbum())
		.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_CACHE)
		.placeholder(R.drawable.default_load_img130)
		.resize(ViewUtils.scaleViewSize(355),ViewUtils.scaleViewSize(355))
		.error(R.drawable.default_load_img130)
		.into(holder.videoAlbum);
	}

	/**
	 * getItemType returns TYPE_ONLYPIC only for exactly one picture, so get(0) exists here. Unlike
	 * the other loads, this one is not resized.
	 */
	public void processOnlyPic(QuestionItemViewHolder holder, Talk talk) {
		holder.onlyPicView.setVisibility(View.VISIBLE);
		holder.picLayout.setVisibility(View.GONE);
		holder.picLayout_01.setVisibility(View.GONE);
		holder.picLayout_02.setVisibility(View.GONE);
		holder.pet_show_gv.setVisibility(View.GONE);
		holder.videoLayout.setVisibility(View.GONE);
		
		Picasso.with(mActivity).load(talk.getPics().get( 0))
		.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_CACHE)
		.placeholder(R.drawable.default_load_img130)
		.error(R.drawable.default_load_img130)
		.into(holder.onlyPicView);
	}

	/**
	 * A text-only row shows no media, so every media container is hidden.
	 */
	public void processText(QuestionItemViewHolder holder) {
		holder.onlyPicView.setVisibility(View.GONE);
		holder.picLayout.setVisibility(View.GONE);
		holder.picLayout_01.setVisibility(View.GONE);
		holder.picLayout_02.setVisibility(View.GONE);
		holder.pet_show_gv.setVisibility(View.GONE);
		holder.videoLayout.setVisibility(View.GONE);
	}

	/**
	 * Both the grid and the three rows of fixed image views are made visible. The grid gets an
	 * adapter over pics, and loadSmallPic then fills or hides each of the nine fixed views.
	 */
	public void processPics(QuestionItemViewHolder holder, Talk talk) {
		holder.onlyPicView.setVisibility(View.GONE);
		holder.videoLayout.setVisibility(View.GONE);
		holder.picLayout.setVisibility(View.VISIBLE);
		holder.picLayout_01.setVisibility(View.VISIBLE);
		holder.picLayout_02.setVisibility(View.VISIBLE);
		holder.pet_show_gv.setVisibility(View.VISIBLE);
        final ArrayList<String> pics=talk.getPics();
		holder.pet_show_gv.setAdapter(new CommonAdapter<String>(mActivity, pics,R.layout.layout_imageview) {

			@Override
			public void convert(final ViewHolder holder, final String item) {
				ImageView iv = holder.getView(R.id.item_iv);
				// Each grid cell is a square of one third of the screen width minus 20. For
				// example, a 1080-pixel screen gives 1080/3 - 20 = 340 pixels.
				int width= ScreenUtils.getScreenWidth(mActivity)/3-20;
				iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				Picasso.with(mActivity).load(item)
				.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_CACHE)
				.placeholder(R.drawable.default_load_img90)
				.resize(width,width)
				.error(R.drawable.default_load_img90)
				.into(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The big-picture screen opens at the cell's position within pics, which
						// matches the order in which the adapter shows them.
						BaseActivityLB.GoBigPicAct(mActivity,holder.getPosition(),pics);
					}
				});
			}
		});
		
		Lg.e("----QuestionItemParser----pics--------:"+pics.size());
		// Fixed views map to list indexes 0 through 8. Views past the list's end are hidden by
		// loadSmallPic.
		loadSmallPic(pics, holder.image1, 0);
		loadSmallPic(pics, holder.image2, 1);
		loadSmallPic(pics, holder.image3, 2);
		loadSmallPic(pics, holder.image4, 3);
		loadSmallPic(pics, holder.image5, 4);
		loadSmallPic(pics, holder.image6, 5);
		loadSmallPic(pics, holder.image7, 6);
		loadSmallPic(pics, holder.image8, 7);
		loadSmallPic(pics, holder.image9, 8);
	}

	/**
	 * 加载小的图片
	 * @param pathList
	 * @param iv
	 * @param position
	 */
	public void loadSmallPic(final List<String> pathList,ImageView iv,final int position) {
		// pathList must be non-null. Any position at or past its size hides the view. For example,
		// with 4 pictures, image5 to image9 (positions 4 to 8) become GONE. Views that are shown
		// load a square of scaleViewSize(172) on each side.
		if(position >=pathList.size()){
			iv.setVisibility(View.GONE);
		}else{
			iv.setVisibility(View.VISIBLE);
			Picasso.with(mActivity).load(pathList.get(position))
			.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_CACHE)
			.placeholder(R.drawable.default_load_img90)
			.resize(ViewUtils.scaleViewSize(172), ViewUtils.scaleViewSize(172))
			.error(R.drawable.default_load_img90)
			.into(iv);
		}
	}

	/**
	 * A non-empty video URL always wins over pictures, so a video with 3 pictures gives
	 * TYPE_VIDEO. Without video, a null or empty list gives TYPE_TEXT, one picture gives
	 * TYPE_ONLYPIC, and two or more give TYPE_PICS.
	 */
	public int getItemType(Talk talk) {
		List<String> pics = talk.getPics();
		String videoUrl = talk.getVideo();
		if (TextUtils.isEmpty(videoUrl)) {
			if (pics == null || pics.size() <= 0) {
				return TYPE_TEXT;
			} else {
				if (pics.size() == 1) {
					return TYPE_ONLYPIC;
				} else {
					return TYPE_PICS;
				}
			}
		} else {
			return TYPE_VIDEO;
		}
	}

	public static class QuestionItemViewHolder{
		@Bind(R.id.pet_show_gv)
		public
		CustomGridView pet_show_gv;
		@Bind(R.id.del_tv)
		public
		TextView del_tv;
		@Bind(R.id.question_list_item_icon)
		public
		ImageView iconView;

		@Bind(R.id.question_list_item_name)
		public
		TextView nameView;

		@Bind(R.id.question_list_item_date)
		public
		TextView dateView;

		@Bind(R.id.question_list_item_content)
		public
		TextView contentView;

		@Nullable
		@Bind(R.id.question_comment_count)
		public
		TextView commentCountView;

		@Bind(R.id.question_list_item_video_layout)
		public
		View videoLayout;

		@Bind(R.id.question_list_item_video_thumb)
		public
		ImageView videoAlbum;

		@Bind(R.id.question_list_item_img_onlyone)
		public
		ImageView onlyPicView;
		
		@Bind(R.id.question_list_item_img_layout)
		public
		View picLayout;
		@Bind(R.id.question_list_item_img1)
		public
		ImageView image1;
		@Bind(R.id.question_list_item_img2)
		public
		ImageView image2;
		@Bind(R.id.question_list_item_img3)
		public
		ImageView image3;

		@Bind(R.id.question_list_item_img_layout_01)
		public
		View picLayout_01;
		@Bind(R.id.question_list_item_img4)
		public
		ImageView image4;
		@Bind(R.id.question_list_item_img5)
		public
		ImageView image5;
		@Bind(R.id.question_list_item_img6)
		public
		ImageView image6;

		@Bind(R.id.question_list_item_img_layout_02)
		public
		View picLayout_02;
		@Bind(R.id.question_list_item_img7)
		public
		ImageView image7;
		@Bind(R.id.question_list_item_img8)
		public
		ImageView image8;
		@Bind(R.id.question_list_item_img9)
		public
		ImageView image9;
		
		/**
		 * This field is optional and may be null when the layout has no such id.
		 */
		@Nullable
		@Bind(R.id.question_list_ianswer)
		public
		View answerView;

		@Bind(R.id.question_item_share)
		public
		TextView shareView;

		/**
		 * This field is optional and may be null, like answerView.
		 */
		@Nullable
		@Bind(R.id.question_list_viewpet)
		public
		View showPetView;
	}
}
