/*
 * Hosts the app's five main pages in a ViewPager driven by a row of bottom tab views, and keeps
 * the head title, the selected tab and the message dot in step with the current page. Bottom
 * clicks and the static gotoPage move the pager, and onPageSelected then calls showSelected to
 * mark the tab and swap the right icon between the photo and message icons. A broadcast receiver
 * registered in onCreate and removed in onDestroy shows the unread dot and records the state in
 * Global, while onRight clears it and opens the message screen, or on page 2 opens the pet show
 * release screen for a result. Results for request codes 2 and 4 go to the matching pager
 * fragments, and a second back press within two seconds finishes the activity and calls
 * Global.closeAll.
 */
package com.talnolin.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.PetShow.ReleasePetShowActivity;
import com.talnolin.activities.message.MessageActivity;
import com.talnolin.base.utils.Lg;
import com.talnolin.fragment.BookingFragment;
import com.talnolin.fragment.MyPetFragment;
import com.talnolin.fragment.PetShowFt;
import com.talnolin.fragment.QuestionIndexFragment;
import com.talnolin.fragment.VideoFt;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 应用主页
 *
 */
public class IndexActivity extends HeadActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	/**
	 * Public and static, and assigned in onCreate on the main thread, so anything posted to it
	 * runs on the UI thread.
	 */
	public static Handler handler;
	private View mInquiryView;
	private View mOrderView;
	private View mMineView;
	private View mengChongXiu;
	private View index_bottom_video;
	private ImageView right_iv;
	
	/**
	 * Static so that gotoPage can switch pages without an instance; it is null until the first
	 * onCreate and again once the activity holding it is destroyed.
	 */
	private static ViewPager mPager;
	
	//请求码
	public static final int requestCodeQuestion = 0;
	public static final int requestCodeBooking = 1;
	/**
	 * Its value equals the pet show page's pager position, and onActivityResult hands results with
	 * this code to that page's fragment.
	 */
	public static final int requestCodePetShow = 2;
	public static final int requestCodeVideo = 3;
	public static final int requestCodeMyPet = 4;
	private ImageView mReddotView;
	RadioButton reddot_rbtn;
	
	
	
	
	
	/**
	 * 主页下面的适配器对象
	 */
	private FragmentPagerAdapter mIndexPageAdapter=new FragmentPagerAdapter(getSupportFragmentManager()){
		
		// Built once with the activity; the array order fixes the page positions 0 to 4 that
		// onPageSelected, onClick and onActivityResult rely on.
		private Fragment[] mFragments={
			new QuestionIndexFragment(),new BookingFragment(),new PetShowFt(),new VideoFt(),new MyPetFragment()	
		};

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
			// the position yet.
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//调用百度的更新接口
		BDAutoUpdateSDK.uiUpdateAction(this,new MyUICheckUpdateCallback());
		// A missing network only shows a toast; the layout and pager are still built.
		if(!haveConnectivy(this)){
			toast("请先连接网络");
		}
		
		setContentView(R.layout.activity_index);
		
		mReddotView = (ImageView) getViewById(R.id.reddot);
		reddot_rbtn = (RadioButton) getViewById(R.id.reddot_rbtn);
		right_iv = (ImageView) getViewById(R.id.right_iv);
		
		//注册定义消息提醒的广播
		IntentFilter filter = new IntentFilter();
		// The dot appears only for broadcasts with exactly this action; the same receiver is
		// unregistered in onDestroy.
		filter.addAction("com.talnolin.mypush");
		registerReceiver(mReceiver, filter);
		
		
		mOrderView=findViewById(R.id.index_bottom_order);
		
		mMineView=findViewById(R.id.index_bottom_mine);
		
		mInquiryView=findViewById(R.id.index_bottom_inquiry);
		
		index_bottom_video = findViewById(R.id.index_bottom_video);
		
		mengChongXiu = findViewById(R.id.index_bottom_mengchongxiu);
		
		mPager=(ViewPager)findViewById(R.id.common_viewpager);
		mPager.setAdapter(mIndexPageAdapter);
		mPager.setOnPageChangeListener(this);
		
		mOrderView.setOnClickListener(this);
		mMineView.setOnClickListener(this);
		mInquiryView.setOnClickListener(this);
		mengChongXiu.setOnClickListener(this);
		index_bottom_video.setOnClickListener(this);
		// The page change listener is not called for the initial page, so page 0's tab, title and
		// icon are applied here; this must follow the lookups above, since showSelected touches
		// all five bottom views and the right icon.
		onPageSelected(0);
		
		// onPageSelected(0) has already set the dot from the stored unread state.
		if(Global.isMsgUnReaded()){
			mReddotView.setVisibility(View.VISIBLE);
		}else{
			mReddotView.setVisibility(View.GONE);
		}
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}

		};
		handler = new Handler();
		//该Runnable没有被投递到handler，不会执行
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Lg.e("-----定时器-----");
				if(reddot_rbtn.isChecked()){
					reddot_rbtn.setChecked(false);
				}else{
					reddot_rbtn.setChecked(true);
				}
				handler.postDelayed(this, 1000);//一秒刷一次
			}
		};
	}

	
	@Override
	protected int getRightId() {
		// 右上角的布局文件
		return R.layout.common_head_message;
	}
	
	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.activity_index_title);
	}
	
	
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
		}
		
	}
	
	/**
	 * Returns true whenever getActiveNetworkInfo gives any object; the info's connected state is
	 * not read.
	 */
	private static boolean haveConnectivy(Context context){
		
		//判断网路是否可用
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info != null) //表示可用
			return true;
		
		return false;
	}

	@Override
	protected int getLeftId() {
		return -1;
	}

	@Override
	protected void onRight(View view) {
		Lg.e("----右上角点击事件----");
		// Page 2 is the pet show page; its result comes back as requestCodePetShow and reaches
		// that page's fragment.
		if(mPager.getCurrentItem()==2){
			Intent intent=new Intent(IndexActivity.this, ReleasePetShowActivity.class);
			this.startActivityForResult(intent, requestCodePetShow);
		}else{
			//表示未读状态消失
			Global.readed();
			mReddotView.setVisibility(View.GONE);
			Intent intent = new Intent(this, MessageActivity.class);
			this.startActivity(intent);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions outside 0..4 leave the bottom selection and the title unchanged.
		switch(position){
		case 0:
			showSelected(true,false,false,false,false);
			setHeadTitle("宠管家");
			break;
		case 1:
			showSelected(false,true,false,false,false);
			setHeadTitle("在线预约");
			break;
		case 2:
			showSelected(false,false,true,false,false);
			setHeadTitle("萌宠秀");
			break;
		case 3:
			showSelected(false,false,false,true,false);
			setHeadTitle("映画馆");
			break;
		case 4:
			showSelected(false,false,false,false,true);
			setHeadTitle("我的宠管家");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}
	
	/**
	 * The argument order differs from the field order. On the pet show page the right icon becomes
	 * the photo icon and the dot is hidden; on every other page the dot follows the stored unread
	 * state.
	 */
	private void showSelected(boolean inquiry,boolean order,boolean mengchongxiu,boolean video,boolean mine){
		mOrderView.setSelected(order);
		mMineView.setSelected(mine);
		mInquiryView.setSelected(inquiry);
		mengChongXiu.setSelected(mengchongxiu);
		index_bottom_video.setSelected(video);
		if(mengchongxiu){
			right_iv.setImageResource(R.drawable.photo_ic);
			mReddotView.setVisibility(View.GONE);
		}else{
			mReddotView.setVisibility(Global.isMsgUnReaded() ? View.VISIBLE : View.GONE);
			right_iv.setImageResource(R.drawable.common_home_message);
		}
	}

	@Override
	public void onClick(View v) {
		// onPageSelected also sets the title, so a swipe shows the page's title too.
		switch (v.getId()) {
		case R.id.index_bottom_inquiry://宠管家
			mPager.setCurrentItem(0);
			setHeadTitle("宠管家");
			break;

		case R.id.index_bottom_order://在线预约
			mPager.setCurrentItem(1);
			setHeadTitle("在线预约");
			break;
		case R.id.index_bottom_mengchongxiu://萌宠秀
			mPager.setCurrentItem(2);
			setHeadTitle("萌宠秀");
			break;
		case R.id.index_bottom_video://映画馆
			mPager.setCurrentItem(3);
			setHeadTitle("映画馆");
			break;
		case R.id.index_bottom_mine://我的宠管家
			mPager.setCurrentItem(4);
			setHeadTitle("我的宠管家");
			break;

		default:
			break;
		}
	}
	
	//   跳转到指定的页面
	public static void gotoPage(int page){
		
		// Null before the first onCreate and after onDestroy clears it; ViewPager clamps an
		// out-of-range page to 0..4, so 7 selects page 4.
		if(mPager!=null){
			mPager.setCurrentItem(page);
		}
		
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
				//收到推送后显示未读红点
				if(mReddotView!=null){
					mReddotView.setVisibility(View.VISIBLE);
					Global.unread();
				}
				
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, for example when onCreate
		// failed before registering it; any such error is ignored.
		try {
			unregisterReceiver(mReceiver);
		} catch (Throwable e) {
		}
		// A newer IndexActivity may already have put its own pager here.
		if(mPager!=null && mPager.getContext()==this){
			mPager=null;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Lg.e("-------onActivityResult------");
		// Only request codes 2 and 4 are passed on, to the fragments the pager shows (after a
		// recreation these are the restored ones, not the array's); all others are dropped.
		switch (requestCode) {
		case requestCodePetShow:
			// instantiateItem looks the fragment up in mPager, so the pager must still be set when
			// a result arrives.
			Fragment showFragment = (Fragment) mIndexPageAdapter.instantiateItem(mPager, 2);
			showFragment.onActivityResult(requestCode, resultCode, data);
			break;
		case requestCodeMyPet:
			Fragment petFt = (Fragment) mIndexPageAdapter.instantiateItem(mPager, 4);
			petFt.onActivityResult(requestCode, resultCode, data);
			break;

		default:
			break;
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super, so back is handled only through
		// exitByDoubleClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获back键
			exitByDoubleClick();// 调用双击退出函数
		}
		return false;
	}

	/**
	 * Volatile because the Timer task resets it on the Timer's own thread.
	 */
	private volatile Boolean isExit = false;

	/**
	 * 双击退出函数
	 */
	private void exitByDoubleClick() {
		// First press arms exit for 2000 ms. Example: a press at 0 ms arms it, a press at 1500 ms
		// exits, and a press at 2500 ms arms a new window instead.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(IndexActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A new Timer is made for each window, and its task cancels it so the Timer thread
			// ends after the reset.
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel(); // 结束定时器线程
				}
			}, 2000); // 2秒后取消退出状态

		} else {
			finish();
			Global.closeAll(this);
		}
	}

}
