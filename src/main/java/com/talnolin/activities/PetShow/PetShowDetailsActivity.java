/*
 * Shows one pet-show post in detail and lets the user like it, comment on it, reply to a comment
 * or delete it. The list row it was opened from comes from the static PetShowListAdapter.data into
 * petShowObj, while the full post is requested by the "id" intent extra and arrives in onGetData
 * as obj. Results arrive in onGetData, onGetLike, onGetComment, onGetCommentReply and onDelResult.
 * After the first load, likes and comments are applied locally to the counters likenum and
 * commentnum and to the lists behind two CommonAdapters, without fetching the post again. Leaving
 * hands petShowObj back to PetShowFt and to the caller's result intent.
 */
package com.talnolin.activities.PetShow;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.question.VideoPlayActivity;
import com.talnolin.adapter.question.PetShowListAdapter;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.controllers.PetShowController;
import com.talnolin.fragment.PetShowFt;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.views.CustomGridView;
import com.talnolin.views.ScrollViewInnerListview;
import com.talnolin.vo.LikeObj;
import com.talnolin.vo.PetShowAllObj;
import com.talnolin.vo.PetShowCommentObj;
import com.talnolin.vo.PetShowObj;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 宠物秀-动态详情
 */
public class PetShowDetailsActivity extends BaseActivityLB {
	TextView comment_num_tv;//评论数量
	ImageView release_onlyone_iv;
	TextView release_time_tv;
	CustomGridView customGridView;
	TextView user_name_tv;
	TextView release_content_tv;
	/**
	 * Full post from the detail response; it stays null until onGetData sees code 0, and the click
	 * handler checks it before using it.
	 */
	PetShowObj obj;
	/**
	 * Image URLs of the loaded post, built by setPics and passed to the big-picture viewer
	 * together with an index into this array.
	 */
	String [] pics;
	TextView more_like_tv;
	TextView details_like_num_tv;
	TextView detials_comment_num_tv;
	ScrollViewInnerListview lv_comment;
	/**
	 * Result extra key; onDelResult sets it to true next to the deleted object so the caller can
	 * tell a delete from a normal return.
	 */
	public static String IS_DEL = "isDel";
	CircleImageView user_head_iv;
	ImageView release_video_thumb;
	TextView del_tv;
	LinearLayout pet_show_edit_send_comment_layout;
	EditText petshow_comment_et;
	TextView petshow_write_send;
	LinearLayout ll_bottom_like_comment;//点赞和评论
	
	@Override
	protected Object setTitle() {
		return "动态详情";
	}
	@Override
	protected int setContentView() {
		return R.layout.item_pet_show_layout;
	}
	@Override
	public void initView() {
		// The caller must set the static PetShowListAdapter.data before starting this screen,
		// because hashCode is called on it at once and it also decides the delete button.
		petShowObj = PetShowListAdapter.data;
		Lg.e("--hashCode---"+petShowObj.hashCode());
		
		details_like_num_tv = (TextView) getViewById(R.id.details_like_num_tv);//赞
		detials_comment_num_tv = (TextView) getViewById(R.id.detials_comment_num_tv);//评论
		del_tv = (TextView) getViewById(R.id.del_tv);//删除
		
		user_head_iv  = (CircleImageView) findViewById(R.id.user_head_iv);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		release_time_tv = (TextView) findViewById(R.id.release_time_tv);
		findViewById(R.id.share_tv).setVisibility(View.GONE);//分享
		release_content_tv = (TextView) findViewById(R.id.release_content_tv);
		like_num_rbtn = (TextView) findViewById(R.id.like_num_rbtn);
		comment_num_tv = (TextView) findViewById(R.id.comment_num_tv);
		release_onlyone_iv = (ImageView) findViewById(R.id.release_onlyone_iv);
		release_video_thumb = (ImageView) findViewById(R.id.release_video_thumb);
		customGridView = (CustomGridView) findViewById(R.id.gridview);
		
		details_like_num_tv = (TextView) findViewById(R.id.details_like_num_tv);
		more_like_tv = (TextView) findViewById(R.id.more_like_tv);
		like_gridview = (GridView) findViewById(R.id.like_gridview);
		
		detials_comment_num_tv = (TextView) findViewById(R.id.detials_comment_num_tv);
		lv_comment = (ScrollViewInnerListview) findViewById(R.id.lv_comment);
		
		pet_show_edit_send_comment_layout = (LinearLayout) getViewById(R.id.pet_show_edit_send_comment_layout);//动态评论 发布
		// The edit-and-send bar starts hidden; the comment button or a tap on a comment swaps it
		// in for the like/comment bar.
		pet_show_edit_send_comment_layout.setVisibility(View.GONE);
		
		ll_bottom_like_comment = (LinearLayout) getViewById(R.id.ll_bottom_like_comment);
		petshow_write_send = (TextView) getViewById(R.id.petshow_write_send);
		petshow_comment_et = (EditText) getViewById(R.id.petshow_comment_et);
		
		//是自己的帖子，就显示删除
		if(petShowObj.uid==Global.getUID()){
			del_tv.setVisibility(View.VISIBLE);
		}else{
			del_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		release_onlyone_iv.setOnClickListener(click);
		like_num_rbtn.setOnClickListener(click);
		comment_num_tv.setOnClickListener(click);
		petshow_write_send.setOnClickListener(click);
		del_tv.setOnClickListener(click);
		findViewById(R.id.release__video_layout).setOnClickListener(click);
		// The argument is ignored: the override below always installs a handler that runs back(),
		// so the title-bar back button and the hardware back key leave the same way.
		clickLeft_iv(null);
		
		lv_comment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PetShowCommentObj commentObj = (PetShowCommentObj) parent.getItemAtPosition(position);
				// replyTargetId now holds the tapped comment's id, so the send button posts a reply
				// to that comment. The comment button resets it to obj.id, which means a top-level
				// comment.
				replyTargetId = commentObj.id; 
				
				ll_bottom_like_comment.setVisibility(View.GONE);
				pet_show_edit_send_comment_layout.setVisibility(View.VISIBLE);
				
				// Leftover text from an earlier draft is cleared, and the hint names the person
				// being replied to.
				petshow_comment_et.getText().clear();
				
				petshow_comment_et.setHint("@"+commentObj.uname);
			}
		});
	}
	
	/**
	 * The URL is passed under the "VideoFilePath" extra, which is the key VideoPlayActivity is
	 * given here.
	 */
	public void startVideoActivity(String videoUrl) {
		Intent intent = new Intent(this, VideoPlayActivity.class);
		intent.putExtra("VideoFilePath", videoUrl);
		startActivity(intent);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// obj is assigned only in onGetData after a response with code 0; until then only
			// delete, which uses petShowObj, goes ahead.
			if(obj==null&&v.getId()!=R.id.del_tv){
				return;
			}
			switch (v.getId()) {
			
			case R.id.del_tv://删除
				Lg.e("----删除-------");
				showDialog("正在删除...");
				// Delete uses petShowObj.id, so it works even before the details have loaded; the
				// outcome is handled in onDelResult.
				PetShowController.delPetShow(PetShowDetailsActivity.this,Global.getAccessToken(), petShowObj.id);
				
				break;
			case R.id.release__video_layout://播放视频
				startVideoActivity(obj.video);
				break;
			case R.id.release_onlyone_iv:
				// With a single image the viewer always opens at index 0 of pics.
				GoBigPicAct(PetShowDetailsActivity.this, 0, pics);
				break;
			case R.id.petshow_write_send://发表评论
				commentContent = petshow_comment_et.getText().toString();
				// Empty input gets a toast and sends no request.
				if(TextUtils.isEmpty(commentContent)){
					toastShort("请输入评论的内容");
					return;
				}
				// If replyTargetId equals the post id, the text goes out as a top-level comment. Any
				// other value is used as the id of the comment being replied to.
				if(replyTargetId==obj.id){
					showDialog("正在提交评论...");
					PetShowController.postComment(PetShowDetailsActivity.this,Global.getAccessToken(), obj.id,commentContent);
				}else{
					showDialog("正在提交回复...");
					PetShowController.postCommentReply(PetShowDetailsActivity.this,Global.getAccessToken(), obj.id,replyTargetId,commentContent);
				}
			
				break;
			case R.id.like_num_rbtn://赞
				// The same call likes or unlikes the post; onGetLike reads response code 1 as
				// liked and 0 as unliked.
				PetShowController.getLike(PetShowDetailsActivity.this, Global.getAccessToken(), obj.id);
				break;
			case R.id.comment_num_tv://评论回复之一，评论
				petshow_comment_et.setHint("我来评论");
				ll_bottom_like_comment.setVisibility(View.GONE);
				pet_show_edit_send_comment_layout.setVisibility(View.VISIBLE);
				
				replyTargetId = obj.id;
	
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * images holds one URL or several joined by FEN_HAO. Without a separator it is shown as one
	 * image. With one, it is split: "a;b;c" gives three entries for the grid, "a;" gives one entry
	 * (String.split drops trailing empty strings), and ";" gives none, so both views are hidden.
	 */
	private void setPics(PetShowObj item){
		if(TextUtils.isEmpty(item.images)){
			Gone();
		}else{//有图片地址
			if(!item.images.contains(FEN_HAO)){//-只有一张
				pics = new String[]{item.images};
				Picasso.with(this).load(item.images).into(release_onlyone_iv);
			}else{
				pics = item.images.split(FEN_HAO);
				Lg.e("--pics.length---"+pics.length);
				if(pics.length==0){
					Gone();
				}else if(pics.length==1){
					customGridView.setVisibility(View.GONE);
					Picasso.with(this).load(pics[0]).into(release_onlyone_iv);
				}else if(pics.length>1 ){
					Lg.e("------pics.length > 1-------");
					//多张
					release_onlyone_iv.setVisibility(View.GONE);
					customGridView.setAdapter(new CommonAdapter<String>(this, pics,R.layout.layout_imageview) {


						@Override
						public void convert(ViewHolder holder, String item) {
							ImageView iv = (ImageView) holder.getView(R.id.item_iv);
							// Each thumbnail is a square one third of the screen width minus 20
							// px; for example, a 1080 px wide screen gives 340 × 340.
							int width = ScreenUtils.getScreenWidth(PetShowDetailsActivity.this) / 3 - 20;
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
							iv.setLayoutParams(lp);
							holder.setImageByUrl(iv, item, null);
						}
					});
		
					// Grid positions match indexes in pics because the adapter was built from the
					// same array.
					customGridView.setOnItemClickListener(itemClickListener);
				}
			}
			
		}
	}

	OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GoBigPicAct(PetShowDetailsActivity.this, position, pics);
		}
	};

	/**
	 * Hides both image views; used when the post has no usable image URL.
	 */
	private void Gone(){
		customGridView.setVisibility(View.GONE);
		release_onlyone_iv.setVisibility(View.GONE);
	}
	/**
	 * Separator between the image URLs in a post's images string.
	 */
	final String FEN_HAO = ";";
	@Override
	public void getJSONByRequest(boolean isRefresh) {
		// The post id comes from the "id" int extra and defaults to 0 when it is missing.
		PetShowController.getPetShowDetails(this,getIntent().getIntExtra("id", 0));
	}
	
	public void onGetData(APIEvent event) {
		APIData<PetShowAllObj> data = event.getData();
		Lg.e("---------" + data.getData());
		if (data.getCode() == 0) {
			// Assigning the lists shares them rather than copying them, so later in-place changes
			// in like() and comment() also show through petShowObj, which is handed back on exit.
			obj = data.getData().showVo;
			//点赞和评论变化的值
			petShowObj.showcommentsesVo = obj.showcommentsesVo;
			petShowObj.showUps = obj.showUps;
			Picasso.with(this).load(obj.uicon).into(user_head_iv);
			user_name_tv.setText(obj.uname);
			release_time_tv.setText(GeneralUtils.getPetShowDate(obj.issuedDate));
			// isup 0 means the current user has not liked the post; the selected state drives the
			// like button's look.
			if(obj.isup==0){//未点赞
				like_num_rbtn.setSelected(false);
			}else{
				like_num_rbtn.setSelected(true);
			}
			// The counters start from the server's totals; after this, like and comment responses
			// change them locally.
			likenum= obj.upsum;
			commentnum = obj.commentssum;
			
			like_num_rbtn.setText(String.valueOf(obj.upsum));
			comment_num_tv.setText(String.valueOf(obj.commentssum));
			
			details_like_num_tv.setText("点赞("+obj.upsum+")");
			detials_comment_num_tv.setText("评论("+obj.commentssum+")");
			
			if(TextUtils.isEmpty(obj.content)){
				Lg.e("-------发布内容-----"+obj.content);
				release_content_tv.setVisibility(View.GONE);
			}else{
				release_content_tv.setText(obj.content);
			}
				
		
			if(TextUtils.isEmpty(obj.videoalbum)){
				findViewById(R.id.release__video_layout).setVisibility(View.GONE);
			}else{
				Picasso.with(this).load(obj.videoalbum).into(release_video_thumb);
			}
			
			//设置图片
			setPics(obj);
		
			//点赞
			like(true);
			//最新评论
			comment(null);
			
			//分享
			clickRight_iv(R.drawable.more_ico, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GeneralUtils.showShare(PetShowDetailsActivity.this, obj,new GeneralUtils.DelPetShowListener() {
						
						@Override
						public void del(PetShowObj data) {
							showDialog("正在删除...");
							PetShowController.delPetShow(PetShowDetailsActivity.this, Global.getAccessToken(), data.id);
							
						}
					});
				}
			});
		} else {
			toastShort("数据获取失败");
			// On a failed load the whole content container is hidden and only the toast explains
			// why.
			getViewById(R.id.parent_rl).setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * Code 0 means deleted: petShowObj goes back with IS_DEL set to true under RESULT_OK and the
	 * screen closes; on any other code the user stays here.
	 */
	public void onDelResult(APIEvent event){
		dismissDialog();
		int code = event.getData().getCode();
		if(code==0){
			toastShort("删除成功");
			intent = new Intent();
			intent.putExtra("data", petShowObj);
			intent.putExtra(IS_DEL, true);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}else{
			toastShort("删除失败");
		}
		
	}

	@Override
	public void clickLeft_iv(View.OnClickListener onClickListener) {
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			back();
			}
		};
		super.clickLeft_iv(onClickListener);
	}
	
	/**
	 * Pushes the possibly changed petShowObj into the fragment through its static instance, then
	 * returns the counts. The comment count is parsed from the comment label, so that label must
	 * hold a plain integer at this point.
	 */
	private void back(){
		PetShowFt.petShowFt.setData(petShowObj);
		intent = new Intent(PetShowDetailsActivity.this,IndexActivity.class);
		Lg.e("--answerCount--"+commentnum+"--likenum---"+likenum);
		intent.putExtra("commentnum", Integer.parseInt(comment_num_tv.getText().toString().trim()));
		intent.putExtra("likenum", likenum);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Local like and comment totals, kept in step with the labels by the response handlers.
	 */
	int likenum;
	int commentnum;
	TextView like_num_rbtn;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			// While a comment is being typed, back closes the editor and brings back the
			// like/comment bar instead of leaving the screen.
			if(pet_show_edit_send_comment_layout.getVisibility()==View.VISIBLE){//正在编辑评论
				ll_bottom_like_comment.setVisibility(View.VISIBLE);
				pet_show_edit_send_comment_layout.setVisibility(View.GONE);
			}else{
				back();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	GridView like_gridview;
	CommonAdapter likeAdapter;
	PetShowObj petShowObj;
	/**点赞数据*/
	public void onGetLike(APIEvent event) {
		Lg.e("-----onGetLike-----" + event.getData().toString());
		int code = event.getData().getCode();
		// Code 1: liked, so the count goes up and the user's avatar is put first. Code 0: unliked,
		// so the count goes down but never below zero and the avatar is removed. Any other code
		// only shows a toast.
		if (code == 1) {
			ToastUtils.show(this, "点赞成功");
			likenum++;
			like_num_rbtn.setText(String.valueOf(likenum));
			details_like_num_tv.setText("赞("+likenum+")");
			like_num_rbtn.setSelected(true);
			// petShowObj.isup is updated so the list row matches once the user goes back.
			petShowObj.isup=1;
			like_num_rbtn.setAnimation(AnimationUtils.loadAnimation(this,R.anim.dianzan_anim));
			like(true);
		} else if (code == 0) {
			//取消点赞
			petShowObj.isup=0;
			if(likenum>0){
				likenum--;
			}
			like_num_rbtn.setText(String.valueOf(likenum));
			details_like_num_tv.setText("赞("+likenum+")");
			like_num_rbtn.setSelected(false);
			like_num_rbtn.setAnimation(AnimationUtils.loadAnimation(this,R.anim.dianzan_anim));
			ToastUtils.show(this, "点赞取消");
			like(false);
		}else{
			ToastUtils.show(this, "请求服务器失败");
		}
	}
	/**
	 * The first call only creates the adapter over obj.showUps. Later calls edit that same list in
	 * place: a like puts a LikeObj with the user's icon first, and an unlike removes the first
	 * entry whose icon matches.
	 */
	private void like(boolean isLike) {
		if(likeAdapter==null){
			likeAdapter = new CommonAdapter<LikeObj>(this, obj.showUps,
					R.layout.layout_circle_iv) {

				@Override
				public void convert(ViewHolder holder, LikeObj item) {
					holder.setCirclyImageByUrl(R.id.circle_iv, item.uicon, null);
				}
			};
			like_gridview.setAdapter(likeAdapter);
		}else if(obj.showUps!=null){
			// The user's own avatar is added on a like and taken out on an unlike.
			if(isLike){
				LikeObj likeObj = new LikeObj();
				likeObj.uicon = Global.getUserIcon();
				obj.showUps.add(0, likeObj);
			}else{
				for(LikeObj likeObj : obj.showUps){
					if(TextUtils.equals(likeObj.uicon, Global.getUserIcon())){
						obj.showUps.remove(likeObj);
						// Stopping right after remove means the for-each loop never steps over the
						// changed list, which would otherwise throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
			likeAdapter.notifyDataSetChanged();
		}
	}
	
	CommonAdapter commentAdapter;

	/**评论回复返回*/
	public void onGetCommentReply(APIEvent event) {
		dismissDialog();
		Lg.e("--onGetCommentReply----" + event.getData().toString());
		APIData<PetShowAllObj> data = event.getData();
		if (data.getCode() == 0) {
			toastShort("回复成功");
			
			ll_bottom_like_comment.setVisibility(View.VISIBLE);
			pet_show_edit_send_comment_layout.setVisibility(View.GONE);
		
			// A reply counts toward the post's comment total just like a top-level comment.
			commentnum++;
			comment_num_tv.setText(String.valueOf(commentnum));
			detials_comment_num_tv.setText("评论("+commentnum+")");
			
			// The server returns the new reply in showCommentsVo; comment() puts it at the top of
			// the shared list.
			PetShowCommentObj commentObj = data.getData().showCommentsVo;
			petshow_comment_et.setText("");
			comment(commentObj);
			
		} else {
			toastShort("回复失败");		}
	}

	/**评论返回*/
	public void onGetComment(APIEvent event) {
		dismissDialog();
		Lg.e("--onGetComment----" + event.getData().toString());
		APIData<PetShowAllObj> data = event.getData();
		if (data.getCode() == 0) {
			toastShort("评论成功");
			
			ll_bottom_like_comment.setVisibility(View.VISIBLE);
			pet_show_edit_send_comment_layout.setVisibility(View.GONE);
			
			// The count is read back from the label, incremented, and stored in commentnum as
			// well, so the label and the counter agree; for example, "4" becomes 5.
			int num = Integer.parseInt(comment_num_tv.getText().toString().trim());
			num++;
			commentnum = num;
			comment_num_tv.setText(String.valueOf(num));
			detials_comment_num_tv.setText("评论("+num+")");
			
			PetShowCommentObj commentObj = data.getData().showCommentsVo;
			Lg.e("---commentObj-1--"+commentObj.toString());
			comment(commentObj);
			Lg.e("---commentObj-2--"+commentObj.toString());
			petshow_comment_et.setText("");
			
		} else {
			toastShort("评论失败");
		}
	}
	/**
	 * The first call builds the adapter over obj.showcommentsesVo and ignores its argument. Later
	 * calls put a non-null new comment at the head of that list and refresh. goneAndVisible runs
	 * first so the empty placeholder matches the current count.
	 */
	private void comment(final PetShowCommentObj commentObj) {
		goneAndVisible();
		if(commentAdapter==null){
			Lg.e("--commentAdapter == null--");
			commentAdapter = new CommonAdapter<PetShowCommentObj>(this, obj.showcommentsesVo,R.layout.item_pet_show_details_comment_layout) {

				@Override
				public void convert(ViewHolder holder, final PetShowCommentObj item) {
					// Calling goneAndVisible again while rows bind hides the placeholder once the
					// adapter reports rows.
					goneAndVisible();
					Lg.e("-----dddd-----");
					holder.setText(R.id.comment_name_tv, item.uname);
					holder.setText(R.id.comment_time_tv, GeneralUtils.getPetShowDate(item.commenttime));
					if(TextUtils.isEmpty(item.upUname)){//评论
						holder.setText(R.id.comment_content_tv, item.content);
					}else{//回复
						 // A reply is shown as the replied-to name, a space, then the text. When
						 // the name starts with "@", everything before the first space is
						 // coloured: "@Tom" and "hi" give "@Tom hi", with characters 0 to 4
						 // coloured.
						 String content = item.upUname+" "+item.content;
						 SpannableString spannableString = new SpannableString(content);
						 if(!TextUtils.isEmpty(item.upUname)&&item.upUname.startsWith("@")){
							int index = content.indexOf(" ");
							Lg.e("--index--"+index);
							ForegroundColorSpan colorSpan = new ForegroundColorSpan(
									getResources().getColor(R.color.two_tv_bg));
							spannableString.setSpan(colorSpan, 0,
									index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						 }
						 holder.setText(R.id.comment_content_tv, spannableString);
					
					}
				}
			};
			lv_comment.setAdapter(commentAdapter);
		}else{
			Lg.e("--commentAdapter!= null--"+(commentAdapter!= null));
			if(commentObj!=null){
				//评论返回的数据
				Lg.e("-评论返回的数据-commentObj--"+commentObj.toString());
				obj.showcommentsesVo.add(0, commentObj);
				commentAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * The empty placeholder shows when there is no adapter yet or it has no rows; in that state
	 * pet_show_empty_toast_tv is shown in place of empty_toast_tv.
	 */
	private void goneAndVisible(){
		if(commentAdapter!=null&&commentAdapter.getCount()!=0){
			getViewById(R.id.pet_show_empty).setVisibility(View.GONE);
		}else{
			getViewById(R.id.pet_show_empty).setVisibility(View.VISIBLE);
			getViewById(R.id.empty_toast_tv).setVisibility(View.GONE);
			getViewById(R.id.pet_show_empty_toast_tv).setVisibility(View.VISIBLE);
		}
	}	
	String commentContent,commentReplyContent;
	/**
	 * Holds the post id for a top-level comment or the tapped comment's id for a reply; the send
	 * button compares it with obj.id.
	 */
	int replyTargetId;
}
