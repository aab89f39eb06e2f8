/*
 * Static helpers for an Android app: date formatting and parsing with shared SimpleDateFormat
 * instances, phone-number and regex checks, order-status labels, and several dialogs. The share
 * dialogs inflate one bottom-anchored layout and wire its buttons to shareToQQ, shareWeixin or
 * shareWeibo. For content items they also wire report, delete and favourite buttons, and show or
 * hide them by comparing the item's uid with Global.getUID(). The share helpers get their SDK
 * handles from the login processors held by Global.getPlatform(), so those processors must be set
 * up before a share button is tapped. drawableToBitamp turns the logo drawable into the bitmap
 * that the Weixin and Weibo shares attach.
 */
package com.talnolin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.chongguanjia.R;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.user.openplatform.impl.QQLoginProcessor;
import com.talnolin.base.user.openplatform.impl.WeixinLoginProcessor;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.vo.Pet;
import com.talnolin.vo.PetShowObj;
import com.talnolin.vo.User;
import com.talnolin.vo.apis.QuestionData;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralUtils {


	/**
	 * Hour and minute only, the same pattern as CHECKOUT_SUFFIX_FORMATTER; getDate uses it for
	 * times on the current day.
	 */
	private static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm");
	/**
	 * Full date-time with seconds, which getDate uses for any day other than today.
	 */
	private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat DATE_FORMATTER1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Public and shared by getYMDDate, getRecordsDate, data2Long and getPetShowDate, so changing
	 * its pattern changes all four.
	 */
	public static SimpleDateFormat YMD_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat DATE_CHINESES_FORMATTER = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private static SimpleDateFormat DATE_QUESTION_FORMATTER = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	/**
	 * The pattern ends after the hour and its colon, so minutes are never printed; getNoSecond
	 * returns text shaped like "yyyy年MM月dd日 14:".
	 */
	private static SimpleDateFormat DATE_NOSECOND_FORMATER = new SimpleDateFormat("yyyy年MM月dd日 HH:");
	private static SimpleDateFormat CHECKOUT_PREFIX_FORMATTER = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat CHECKOUT_SUFFIX_FORMATTER = new SimpleDateFormat("HH:mm");
	/**
	 * Compiles the pattern on every call and uses matches(), so the whole value must match, not
	 * just a part of it.
	 */
	public static boolean checkPattern(String value, String pattern){
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(value);
		return m.matches();
	}
	public static boolean checkPhone(String value){
		// Accepts exactly 11 digits: 13 then any digit, 15 then any digit except 4 (the class
		// excludes 4, the comma and non-digits), or 18 then 0 or 5–9, followed by eight more
		// digits. So 150 plus eight digits passes, while 154 or 181 plus eight digits fails.
		Pattern p= Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(value);
		return m.matches();
	}
	public static String getNoSecond(Date date) {
		return DATE_NOSECOND_FORMATER.format(date);
	}
	public static String getYMDDate(Date date) {
		return YMD_FORMATTER.format(date);
	}
	public static String getChineseDate(Date date) {
		return DATE_CHINESES_FORMATTER.format(date);
	}
	
	public static String getQuestionDate(Date date) {
		return DATE_QUESTION_FORMATTER.format(date);
	}
	
	/**
	 * Maps a numeric order status to its display label. 0 and 1 share one label, and every code
	 * without a case (3, 4, negatives, anything above 8) falls to the default label.
	 */
	public static String getOrderStatus(int status){
		String s = "";
		switch (status) {
		case 0:
			s = "待支付";
			break;
		case 1:
			s = "待支付";
			break;
		case 2:
			s = "预约中";
			break;
		case 5:
			s = "已取消";
			break;
		case 6:
			s = "退款中";
			break;
		case 7:
			s = "已退款";
			break;
		case 8:
			s = "已完成";
			break;
		default:
			s = "付款失败";
		}
		return s;
	}
	public static String getCheckDate(Date date) {
		// The today marker is added only for a date on the current local day. Otherwise s is empty
		// and the result has two spaces between the date and the time, as in "MM-dd  HH:mm".
		String s = DateUtils.isToday(date.getTime()) ? "今天" : "";
		
		return CHECKOUT_PREFIX_FORMATTER.format(date) + " " + s + " " + CHECKOUT_SUFFIX_FORMATTER.format(date);
	}

	/**
	 * The time of a pet show or of its comment: "今天 HH:mm" for today, else "yyyy-MM-dd HH:mm".
	 * Passing a long to DateFormat.format works because a Number is taken as epoch milliseconds.
	 */
	public static String getPetShowDate(long date){
		return (DateUtils.isToday(date) ? "今天" : YMD_FORMATTER.format(date)) 
				+ " " + CHECKOUT_SUFFIX_FORMATTER.format(date);
	}

	public static String getRecordsDate(Date date) {
		return YMD_FORMATTER.format(date);
	}
	/**
	 * Parses a yyyy-MM-dd string into epoch milliseconds at local midnight of that day. On a
	 * ParseException it logs the error and returns 0, which callers cannot tell apart from the
	 * epoch itself.
	 */
	public static long data2Long(String data){
		long time = 0;
		try {
			 time = YMD_FORMATTER.parse(data).getTime();
			Lg.e("---time---" + time);
		} catch (ParseException e) {
			e.printStackTrace();
			Lg.e("---time解析异常---" + e.getMessage());
		}
		return time;
	}
	/**
	 * 返回合适的时间格式
	 */
	public static String getDate(long date) {
		// A time on the current day shows only hour and minute after the today prefix. Any other
		// day, past or future, is printed in full with seconds.
		return  DateUtils.isToday(date) ? "今天 " + TIME_FORMATTER.format(new Date(date)) : DATE_FORMATTER.format(new Date(date));
	}

	
	/**
	 * Shows the pet's description in a dialog as wide and tall as the default display. A null pet
	 * shows a placeholder text instead of throwing, and the close button only dismisses the
	 * dialog.
	 */
	public static void showPet(final Activity activity, Pet pet) {
		final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.question_viewprofile, null);
		ViewUtils.relayoutViewHierarchy(view);
		
		LayoutParams params = new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight());
		dialog.setContentView(view, params);
		
		TextView petDesc = (TextView) dialog.findViewById(R.id.dialog_pet_desc);
		petDesc.setText(pet == null ? "无内容" : pet.getPetdesc());
		dialog.findViewById(R.id.dialog_pet_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}

	/**
	 * The delete button of showShare calls this with the question, and the dialog is dismissed
	 * right after del returns.
	 */
	public interface DelQuestionListener{
		void del(QuestionData question);
	}
	
	/**
	 * 显示分享界面
	 */
	public static void showShare(final Activity activity, final QuestionData data, final DelQuestionListener listener) {
		// Builds the bottom share sheet for a question. data.getUser() must not be null, because
		// its uid is read after the listeners are wired, to choose between showing the report
		// button or the delete button.
		final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
		
		User user = data.getUser();
		data.getTalk();
		
		View view = LayoutInflater.from(activity).inflate(R.layout.answer_share, null);
		ViewUtils.relayoutViewHierarchy(view);
		
		// The width is the 750-unit design width scaled to the screen by ViewUtils.scaleViewSize;
		// the height wraps the content.
		LayoutParams params = new LayoutParams(ViewUtils.scaleViewSize(750), LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		// Anchors the dialog window to the bottom of the screen.
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// The QQ button shares to a QQ chat (isToQzone false) with the fixed promo text and link,
		// not with anything from the question.
		dialog.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToQQ(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","宠管家分享","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",false);
				
			}
		});

		// The timeline and chat buttons both call shareWeixin and differ only in the last flag:
		// true posts to the timeline, false to a chat session.
		dialog.findViewById(R.id.share_timeline).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",true);
				
			}
		});

		dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareWeibo(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia");
				
			}
		});

		dialog.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",false);
				
			}
		});
		
		dialog.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click handler already runs on the UI thread, and runOnUiThread then runs the
				// task at once, so the toast and the dismiss happen immediately.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, "该功能正在开发中", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				});
				
			}
		});
		
		dialog.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The listener is called before the dialog is dismissed. The listener is
						// only used here, and this button stays visible only for the item's owner.
						listener.del(data);
						dialog.dismiss();
						
					}
				});
				
				
			}
		});

		dialog.findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, "该功能正在开发中", Toast.LENGTH_LONG).show();
						dialog.dismiss();
						
					}
				});
				
				
			}
		});
		Lg.e("---user.getUid()---" + user.getUid() + "--Global.getUID()--" + Global.getUID());
		// The owner sees delete but not report. Anyone else sees report but not delete, and
		// share_divider is hidden along with delete.
		if(user.getUid() == Global.getUID()){
			Lg.e("----隐藏举报------");
			dialog.findViewById(R.id.report).setVisibility(View.GONE);
		}else{
			Lg.e("----隐藏删除------");
			dialog.findViewById(R.id.del).setVisibility(View.GONE);
			dialog.findViewById(R.id.share_divider).setVisibility(View.GONE);
		}
		dialog.show();
	}

	public interface DelPetShowListener{
		void del(PetShowObj question);
	}
	/**
	 * 显示分享界面
	 */
	public static void showShare(final Activity activity, final PetShowObj data, final DelPetShowListener listener) {
		// Same sheet as the question variant, but the owner check reads data.uid directly, so no
		// user object is needed.
		final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.answer_share, null);
		ViewUtils.relayoutViewHierarchy(view);
		
		LayoutParams params = new LayoutParams(ViewUtils.scaleViewSize(750), LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToQQ(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","宠管家分享","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",false);
				
			}
		});

		dialog.findViewById(R.id.share_timeline).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",true);
				
			}
		});

		dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareWeibo(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia");
				
			}
		});

		dialog.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,"小伙伴又在晒毛孩子照片啦，喽一眼去!","http://a.app.qq.com/o/simple.jsp?pkgname=com.chongguanjia",false);
				
			}
		});
		
		dialog.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, "该功能正在开发中", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				});
				
			}
		});
		
		dialog.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						listener.del(data);
						dialog.dismiss();
						
					}
				});
				
				
			}
		});

		dialog.findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, "该功能正在开发中", Toast.LENGTH_LONG).show();
						dialog.dismiss();
						
					}
				});
				
				
			}
		});
		Lg.e("---user.getUid()---" + data.uid + "--Global.getUID()--" + Global.getUID());
		// Same ownership rule: a matching uid hides report; otherwise delete and share_divider are
		// hidden.
		if(data.uid == Global.getUID()){
			Lg.e("----隐藏举报------");
			dialog.findViewById(R.id.report).setVisibility(View.GONE);
		}else{
			Lg.e("----隐藏删除------");
			dialog.findViewById(R.id.del).setVisibility(View.GONE);
			dialog.findViewById(R.id.share_divider).setVisibility(View.GONE);
		}
		dialog.show();
	}


	/**
	 * 显示分享界面
	 */
	public static void showWebviewShare(final Activity activity, final String shareUrl, final String title) {
		Lg.e("-----showWebviewShare----");
		// A share-only sheet for a web page: every target gets the caller's title and shareUrl
		// instead of the fixed promo text.
		final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.answer_share, null);
		// The operations row and the divider are hidden before relayoutViewHierarchy runs, so the
		// sheet holds only the share buttons and cancel.
		view.findViewById(R.id.question_operations).setVisibility(View.GONE);
		view.findViewById(R.id.share_divider).setVisibility(View.GONE);
		ViewUtils.relayoutViewHierarchy(view);
		
		LayoutParams params = new LayoutParams(ViewUtils.scaleViewSize(750), LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToQQ(activity,title,"宠管家分享",shareUrl,false);
				
			}
		});

		dialog.findViewById(R.id.share_timeline).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,title,shareUrl,true);
				
			}
		});

		dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareWeibo(activity,title,shareUrl);
				
				
			}
		});

		dialog.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin(activity,title,shareUrl,false);
				
			}
		});
		
		dialog.show();
	}

	/**
	 * Gets the IWXAPI from the processor registered for PlatformType.WEIXIN. The cast and getAPI()
	 * assume that processor exists and has been set up.
	 */
	private static void shareWeixin(final Activity activity,final String title,final String shareUrl, boolean sharetoTimeline){
		WeixinLoginProcessor weixinLoginProcessor = (WeixinLoginProcessor) Global.getPlatform().getProcessor(PlatformType.WEIXIN);
		IWXAPI api = weixinLoginProcessor.getAPI();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.extInfo = title;
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage();
		// Title and description get the same prefix and a line break before the caller's title.
		msg.description = "宠管家分享了:\r\n" + title;
		msg.mediaObject = webpage;
		msg.title = "宠管家分享了:\r\n" + title;

		// Any failure while building the thumbnail is caught and printed, so the request is still
		// sent, just without an image.
		try {
			Bitmap bm = drawableToBitamp(activity.getResources().getDrawable(R.drawable.app_logo_share));
			if(bm != null){
				msg.setThumbImage(bm);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();  
		// The transaction id is the current time in milliseconds when the request is built.
		req.transaction = String.valueOf(System.currentTimeMillis());  
		req.message = msg;  
		// true sends to the timeline scene, false to the chat-session scene.
		if(sharetoTimeline){
			req.scene = SendMessageToWX.Req.WXSceneTimeline; 
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession; 
		}

		api.sendReq(req);
	}
	
	/**
	 * Builds but does not show a cancelable dialog of 300 by 150 scaled units from dialog_text;
	 * the caller must call show() and dismiss().
	 */
	public static Dialog createDialog(Context context, String text){
		Dialog dialog=new Dialog(context, R.style.FullHeightDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);	
		LayoutParams params = new LayoutParams(ViewUtils.scaleViewSize(300), ViewUtils.scaleViewSize(150));
		ViewUtils.relayoutViewHierarchy(dialogView);
		dialog.setContentView(dialogView,params);				

		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Reports QQ and Qzone share results as toasts. Each callback posts through runOnUiThread, so
	 * the toast is shown on the UI thread whatever thread the SDK calls from.
	 */
	private static class ShareUIListener implements IUiListener {

		private int shareType;
		private Activity activity;
		public ShareUIListener(int shareType, Activity activity) {
			this.shareType = shareType;
			this.activity = activity;
		}
		@Override
		public void onComplete(Object response) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_LONG).show();
				}
			});
			
		}

		@Override
		public void onError(UiError uiError) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onCancel() {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
				}
			});
		}
		
	}

	/**
	 * Shares a link card through the Tencent instance held by the QQ login processor. Both targets
	 * get the same targetUrl, appName, title and summary keys, but imageUrl differs in type: Qzone
	 * takes a string list, while a QQ chat takes a single string together with req_type 1.
	 */
	public static void shareToQQ(Activity activity,String text,String title,String url,boolean isToQzone){


		ArrayList<String > imgUrl = new ArrayList<String>();

		QQLoginProcessor qqLoginProcessor = (QQLoginProcessor) Global.getPlatform().getProcessor(PlatformType.QQ);
		Tencent mTencent = qqLoginProcessor.getmTencentInstance();

		Bundle params = new Bundle();


		params.putString("targetUrl", url);
		params.putString("appName", "宠管家");
		params.putString("title", title);
		params.putString("summary", text);

		if(isToQzone){
			ShareUIListener listener = new ShareUIListener(0, activity);

			// Qzone reads imageUrl as a list, so the single logo link is wrapped in imgUrl.
			imgUrl.add("http://download.example/test/app_logo.png");
			params.putStringArrayList("imageUrl", imgUrl);
			mTencent.shareToQzone(activity, params, listener);
		}else{
			params.putInt("req_type", 1);
			params.putString("imageUrl", "http://download.example/test/app_logo.png");
			ShareUIListener listener = new ShareUIListener(1, activity);
			mTencent.shareToQQ(activity, params, listener);
		}

	}


	public class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			v.getId();
			
		}
		
	}

	/**
	 * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. A drawable without an
	 * intrinsic size reports -1, which createBitmap rejects; both callers catch Throwable, so the
	 * share then goes on without an image.
	 */
	private static Bitmap drawableToBitamp(Drawable drawable) {  
		int w = drawable.getIntrinsicWidth();  
		int h = drawable.getIntrinsicHeight();  
		System.out.println("Drawable转Bitmap"); 
		Bitmap bitmap = Bitmap  
				.createBitmap(  
						w,  
						h,  
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
								: Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(bitmap);  
		drawable.setBounds(0, 0, w, h);  
		drawable.draw(canvas);  
		return bitmap;  
	} 
	/**
	 * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value of 100 has no
	 * effect.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		return baos.toByteArray();  
	} 

	/**
	 * Sends a text-plus-image message through the Weibo share API. The text is msg, a space, then
	 * url, and the image is the logo bitmap when it can be drawn. registerApp runs on every call,
	 * before the request is sent.
	 */
	private static void shareWeibo(final Activity activity, final String msg, final String url){
		
		IWeiboShareAPI  mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_ID");
		mWeiboShareAPI.registerApp();

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = msg + " " + url;
		
		// 初始化 WebpageObject
		new  WebpageObject();
		
		ImageObject imageObject = new ImageObject();
		try {
			Bitmap bm = drawableToBitamp(activity.getResources().getDrawable(R.drawable.app_logo_share));
			if(bm != null){
				imageObject.setImageObject(bm);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
		weiboMessage.textObject= textObject ;
		weiboMessage.mediaObject = imageObject;

		
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_ID", "http://203.0.113.10:8081/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");  
		// Each callback shows its toast through runOnUiThread, so success, failure and cancel are
		// all reported on the UI thread.
		mWeiboShareAPI.sendRequest(activity, request, authInfo, "", new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, "微博分享失败", Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onComplete(Bundle arg0) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, "微博分享成功", Toast.LENGTH_LONG).show();

					}
				});

			}

			@Override
			public void onCancel() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();

					}
				});

			}
		});

	}
}
