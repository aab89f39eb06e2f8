/*
 * Abstract activity that places a subclass's content inside a shared base layout with a title bar,
 * then runs a fixed start-up order: inflate the content, bind ButterKnife, initView, setListener,
 * getJSONByRequest(true), then set the title from setTitle(). The getJsonFromNetwork overloads all
 * end in one method. It shows the loading dialog, picks GET or POST from the static isPostRequest
 * and from whether params were given, and hands the response body to jsonParse. The one-shot
 * successToast and failToast, and the POST flag, are set through chainable setters before a
 * request and reset when the response arrives. The rest are helpers for the title bar, toasts,
 * navigation, calls and the image viewer.
 */
package com.talnolin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.views.CustomProgressDialog;
import com.photoviewzoompic.ui.PhotoViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseActivityLB extends Activity {
	public AQuery aQuery;
	public Intent intent;
	public ViewLoader vLoader;
	public AjaxParams ajaxParams;

	private TextView tv_title,title_tv_left,title_tv_right;
	private ImageView title_iv_left,title_iv_right;
	/**
	 * 请求成功后是否撒一个吐丝;
	 */
	public String failToast;
	/**
	 * Shown once after a request that returns data, then set to null.
	 */
	public String successToast;

	/**
	 * Static switch for logI and logE, shared by all instances.
	 */
	public static boolean isOpenLog = true;
	private LinearLayout parent_container_ll;
	private Dialog mDialog;
	private CustomProgressDialog loading_Dialog;
	/**
	 * 是否是POST请求
	 */
	public static boolean isPostRequest;
	View errorView;
	/**
	 * Text for the loading dialog; while empty, "加载中..." is shown instead. A dismiss of a showing
	 * dialog resets it to "".
	 */
	public static String dialogStr;
	/**
	 * The most recently created instance, cleared by its onDestroy.
	 */
	public static BaseActivityLB baseActivity;
	public  Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		baseActivity =this;
        // The base layout supplies the title bar and the llcontent frame. The title views are
        // looked up before any subclass hook runs, because those hooks may call the title helpers.
        setContentView(R.layout.base_activity);
		tv_title  = (TextView) findViewById(R.id.title);
		title_tv_left =(TextView) findViewById(R.id.titleLeft_tv);
		title_iv_left =(ImageView) findViewById(R.id.titleLeft_iv);
		title_tv_right =(TextView) findViewById(R.id.titleRight_tv);
		title_iv_right =(ImageView) findViewById(R.id.titleRight_iv);
		loading_Dialog = new CustomProgressDialog(this,R.style.customLoadDialog);
		// By default the left title icon finishes the activity; clickLeft_iv replaces this
		// listener.
		title_iv_left.setOnClickListener(clickback);
        aQuery = new AQuery(this);

		// setContentView() is called several times here. If a subclass returns 0, only the base
		// layout is shown and none of the hooks run, including the title setup.
		if (setContentView()!= 0){
			BaseSetContentView(setContentView());
			// Binding happens after the content is inflated into llcontent, so the subclass's
			// views exist when ButterKnife looks them up. initView and setListener then work on
			// bound fields, and getJSONByRequest(true) starts the first load.
			ButterKnife.bind(baseActivity);
			initView();
			setListener();
			getJSONByRequest(true);
			logE("-----当前执行的界面类是-----------------" + getClass());
			// setTitle() may return null, a String or a resource id. A null or empty String hides
			// the whole title bar, and any value that is not a String is cast to int and used as a
			// string resource.
			if (setTitle() == null || TextUtils.isEmpty(setTitle() + "")) {
				hideTitleLayout();
			} else {
				if (setTitle() instanceof  String){
					String title = (String) setTitle();
					tv_title.setText(title);
				}else {
					int resId = (int) setTitle();
					tv_title.setText(resId);
				}
			}

			// Logs the title text size converted from px to sp.
			logE("----标题大小----" + ScreenUtils.px2sp(this, tv_title.getTextSize()));
		}
    }

	//EditText EVENT for hideKeyBoard
	public void hideKeyboard()
	{
		// With no focused view there is no window token to hide the keyboard from.
		View focus = getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Unchecked cast to the type the caller expects, so a wrong type fails with ClassCastException
	 * at the call site.
	 */
	public<VT extends View> VT getViewById(@IdRes int id) {
		return (VT) this.findViewById(id);
	}
	/**
	 * 拨打电话, 需要已授予 CALL_PHONE 权限
	 *
	 * @param phoneNum
	 */
	public void phone(String phoneNum) {
		// If CALL_PHONE is not granted, the method does nothing and shows no toast. An empty
		// number shows a toast instead of dialing.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			if (!TextUtils.isEmpty(phoneNum)) {
				startActivity(new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phoneNum)));
			} else {
				toastShort("电话错误或不存在");
			}
		}
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void hideTitleLayout() {
		findViewById(R.id.baseTitle).setVisibility(View.GONE);
	}

	public TextView setTitlebg(int ResId){
		tv_title.setBackgroundResource(ResId);
		return tv_title;
	}


	/**
	 * Text-based left actions hide the back icon so that only the text shows.
	 */
	public void clickLeft_tv(String title,View.OnClickListener onClickListener){
		hideBackIv();
		title_tv_left.setText(title);
		title_tv_left.setOnClickListener(onClickListener);
	}
	public void clickLeft_tv(int title,View.OnClickListener onClickListener) {
		this.hideBackIv();
		title_tv_left.setText(title);
		title_tv_left.setOnClickListener(onClickListener);
	}
	
	public void clickRight_tv(String title,View.OnClickListener onClickListener){
		title_tv_right.setText(title);
		title_tv_right.setOnClickListener(onClickListener);
	}

	public String getRight_tvString() {
		return title_tv_right.getText().toString().trim();
	}

	public TextView getRight_tv() {
		return  title_tv_right;
	}

	public ImageView getRight_iv() {
		return  title_iv_right;
	}
	public void clickRight_tv(int title,View.OnClickListener onClickListener){
		title_tv_right.setText(title);
		title_tv_right.setOnClickListener(onClickListener);
	}
	


	
	/**
	 * Replaces the default back listener set in onCreate.
	 */
	public void clickLeft_iv(View.OnClickListener onClickListener){
		title_iv_left.setOnClickListener(onClickListener);
	}
	public void clickRight_iv(int resid,View.OnClickListener onClickListener){
		title_iv_right.setImageResource(resid);
		title_iv_right.setOnClickListener(onClickListener);
	}

	public void logI(String loggerName) {
		if (isOpenLog) {
			// Writes the message twice, joined by "=------"; for example "a" logs as "a=------a".
			Log.i("mengchong", loggerName + "=------" + loggerName);
		}
	}
	public void logE(String loggerName) {
		if (isOpenLog) {
			Log.e("mengchong", loggerName);
		}
	}

	
	public void hideBackIv(){
		title_iv_left.setVisibility(View.GONE);
	}
	/**
	 * Hides the whole rl_right_title container, not just the icon.
	 */
	public void hideRightIv() {
		findViewById(R.id.rl_right_title).setVisibility(View.GONE);
	}

	/*
	 * 弹出一个dialog
     */
	public void showDialog(final String text) {
		// Same single-dialog pattern as before: the dialog is created once and reused, and its
		// text only changes when it is not already showing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog == null) {
					mDialog = GeneralUtils.createDialog(BaseActivityLB.this, text);
				}
				if (mDialog != null && !mDialog.isShowing()) {
					TextView textView = (TextView) mDialog.findViewById(R.id.text);
					textView.setText(text);
					mDialog.show();
				}
			}
		});
		// Logs right away on the calling thread, which may be before the posted runnable has run.
		Lg.e("-----加载框------");
	}

	public void dismissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
                    // dialogStr is reset only when a dialog was actually showing.
                    dialogStr = "";
				}
			}
		});

	}


	/**
	 * @category 显示短Toast
	 * 
	 * @param ID
	 */
	public void toastShort(Object ID) {
		// Any value that is not a String is cast to Integer and used as a string resource id.
		if (ID instanceof String) {
			Toast.makeText(this, (String) ID, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, (Integer) ID, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * @category 显示长Toast
	 *
	 * @param ID
	 */
	public void toastLong(Object ID) {
		if (ID instanceof String) {
			Toast.makeText(this, (String) ID, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, (Integer) ID, Toast.LENGTH_LONG).show();

		}
	}


	@SuppressLint("NewApi")
	public void BaseSetContentView(int layoutID) {
		FrameLayout llcontent = (FrameLayout) findViewById(R.id.llcontent);
		View view = LayoutInflater.from(this).inflate(setContentView(), null);
		llcontent.addView(view);
	}


	public final void forward(Class<?> clazz) {
		forward(clazz, null, -1);
	}

	public final void forward(Class<?> clazz, Bundle extras) {
		forward(clazz, extras, -1);
	}

	/**
	 * Does nothing for a null class. Extras are copied only when non-null, and flags are added
	 * only when positive, so the -1 passed by the shorter overloads means no flags.
	 */
	public final void forward(Class<?> clazz, Bundle extras, int flags) {
		if (clazz != null) {
			Intent intent = new Intent(this, clazz);
			if (extras != null) {
				intent.putExtras(extras);
			}
			if (flags > 0) {
				intent.addFlags(flags);
			}
			startActivity(intent);
		}
	}

	public final void forward(Class<?> clazz, int requestCode, Bundle bundle) {
		if (clazz != null) {
			Intent intent = new Intent(this, clazz);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Sends the position as an int extra named "position".
	 */
	public final void forward(Class<?> clazz, int position, int requestCode) {
		if (clazz != null) {
			Intent intent = new Intent(this, clazz);
			intent.putExtra("position", position);
			startActivityForResult(intent, requestCode);
		}
	}
	/*****************************
	 * 对网络请求进行封装 使调用时只需要传参
	 *********************************/
	public BaseActivityLB setSuccessToast(String toast) {
		this.successToast = toast;
		return this;
	}


	public BaseActivityLB setFailToast(String toast) {
		this.failToast = toast;
		return this;
	}


	/**
	 * Writes the static field, so the choice applies to the next request from any instance until a
	 * response resets it to false.
	 */
	public BaseActivityLB setPostMethod(boolean isPost) {
		this.isPostRequest = isPost;
		return this;
	}

	/**
	 * Every overload ends in the four-argument form; the ones with no whetherAddToken parameter
	 * pass false.
	 */
	public BaseActivityLB getJsonFromNetwork(String url) {
		return getJsonFromNetwork(url,false);
	}

    public BaseActivityLB getJsonFromNetwork(String url, boolean isRefresh) {
	    return getJsonFromNetwork(url, null, isRefresh);
    }

	public BaseActivityLB getJsonFromNetwork(String url,AjaxParams ajaxParams) {
		return getJsonFromNetwork(url,ajaxParams,false);
	}

    /**
     * Passes false for whetherAddToken and forwards isRefresh.
     */
    public BaseActivityLB getJsonFromNetwork(String url, AjaxParams ajaxParams, boolean isRefresh) {
        return getJsonFromNetwork(url,ajaxParams,false,isRefresh);
    }

    public BaseActivityLB getJsonFromNetwork(String url, boolean whetherAddToken, AjaxParams ajaxParams) {
        return getJsonFromNetwork(url, ajaxParams, whetherAddToken, false);
    }
    /**
     * Shows the loading dialog with dialogStr or the default text, then builds a new FinalHttp for
     * this request.
     */
    public BaseActivityLB getJsonFromNetwork(String url,AjaxParams ajaxParams,boolean whetherAddToken,boolean isRefresh) {
		if (TextUtils.isEmpty(dialogStr)) {
			showDialog("加载中...");
		} else {
			showDialog(dialogStr);
		}

		FinalHttp fh = null;
		if (fh == null) {
			fh = new FinalHttp();
		}
        // When the token is added, ajaxParams must be non-null because put is called on it.
        if (whetherAddToken){
            ajaxParams.put("token", Global.getAccessToken());
        }
		// Copied into a final local so the callback, which runs later, gets the flag given at call
		// time.
		final boolean finalIsRefresh = isRefresh;
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) { // 回调返回的数据
                logE("----请求返回的数据---json------" + t);
				dismissDialog();
                // A body that is empty or exactly two characters long, such as "[]" or "{}",
                // counts as no data. In that case the fail toast or the default message is shown,
                // failToast is cleared and jsonParse is not called. Otherwise the success toast is
                // shown once and cleared, and the body goes to jsonParse.
                if (!TextUtils.isEmpty(t) && t.length() != 2) {
                    if (!TextUtils.isEmpty(successToast)) {
                        toastShort(successToast);
                        successToast = null;
                    }
                    jsonParse(t, finalIsRefresh);
                } else {

                    toastShort(TextUtils.isEmpty(failToast) ? "抱歉,没有获取到数据" : failToast);
                    failToast = "";
                }
				// Reset so the next request is a GET unless setPostMethod(true) is called again.
				isPostRequest = false;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) { // 失败调用
                logE("----请求异常信息-----" + t.getMessage() + "---errorNo---" + errorNo + "---strMsg---" + strMsg);
                toastShort(TextUtils.isEmpty(failToast) ? "抱歉,没有获取到数据"
                        : failToast);
                failToast = null;
                isRequestFail(true);
				dismissDialog();
				isPostRequest = false;
            }
        };
		// Four-way choice from whether params were given and the POST flag; for example,
		// isPostRequest false with params leads to fh.get(url, params, callBack).
		if (ajaxParams == null){
			if (isPostRequest){
				//是POST请求但是没有参数
				logE("-----isPostRequest=true-----ajaxParams == null--");
				fh.post(url, callBack);
			} else {//是Get请求但是没有没有参数
				logE("-----isPostRequest=false----ajaxParams == null---");
				fh.get(url, callBack);
			}
		} else {
            //有参数的
			if (isPostRequest){//是POST请求
				logE("-----isPostRequest=true----ajaxParams != null---");
				fh.post(url, ajaxParams, callBack);
			} else {//GET 请求
				logE("-----isPostRequest=false----ajaxParams != null---");
				fh.get(url, ajaxParams, callBack);
			}
		}
		// Returns before the response arrives; results come through the callback.
		return this;
	}


    /**
     * Hook that is empty here; only onFailure calls it, with true.
     */
    protected void isRequestFail(boolean IsRequestFail) {

	}
    /**
     * Forwards with requestCount 0. The three-argument form is empty here, so the body is dropped
     * unless a subclass overrides one of the two.
     */
    public void jsonParse(String t, boolean isRefresh) {
		 jsonParse(t,isRefresh,0);
    }

	public void jsonParse(String t, boolean isRefresh, int requestCount) {

	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing for a null or empty list; the index is passed as given.
     */
    public static void GoBigPicAct(Context ctx, int index,
                                   ArrayList<String> strs) {
        if (strs != null && strs.size() > 0) {
            Intent intent = new Intent(ctx, PhotoViewActivity.class);
            intent.putStringArrayListExtra(PhotoViewActivity.URL_LIST, strs);
            intent.putExtra(PhotoViewActivity.INDEX, index);
            ctx.startActivity(intent);
        }
    }
    public static void GoBigPicAct(Context ctx, int index,
                                   String[] strs) {
        if (strs != null && strs.length > 0) {
            Intent intent = new Intent(ctx, PhotoViewActivity.class);
            // Copies the array into an ArrayList because the extra takes an ArrayList<String>.
            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(strs));
            intent.putStringArrayListExtra(PhotoViewActivity.URL_LIST, strList);
            intent.putExtra(PhotoViewActivity.INDEX, index);
            ctx.startActivity(intent);
        }
    }

    /**
     * 返回子类内容布局的资源id, 为0时不加载内容
     */
    protected abstract int setContentView();

    /**
     * 这个方法中初始化控件
     */

    public abstract void initView();

    /**
     * 这个方法中完成网络请求
     */

    public abstract void getJSONByRequest(boolean IsRefresh);

    /**
     * 这个方法中设置监听
     */

    public abstract void setListener();


    /**
     * 这个方法中返回界面标题
     */
    protected abstract Object setTitle();


	@Override
	protected void onDestroy() {
		// 关闭dialog, 否则它的窗口随界面泄漏
		dismissDialog();
		// Clears the static only if no newer activity has replaced it.
		if (baseActivity == this) {
			baseActivity = null;
		}
		super.onDestroy();
	}

	 /**
	  * Default action of the left title icon.
	  */
	 View.OnClickListener clickback = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 finish();
		 }
	 };
}
