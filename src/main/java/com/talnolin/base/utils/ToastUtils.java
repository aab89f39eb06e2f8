package com.talnolin.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 *   
 */
public class ToastUtils {


	/**
	 * 显示Toast提示(来自res) . <br>
	 * 简化Toast的调用
	 * @param context 上下文
	 * @param strid  字符串ID
	 */
	public static void show(Context context ,int strid) {
		Toast.makeText(context, strid, Toast.LENGTH_LONG).show();
	}
	
	



	/**
	 * 显示Toast提示(来自String) . <br>
	 * 简化Toast的调用
	 * @param context 上下文
	 * @param str  字符串
	 */
	public static void show(Context context ,String str) {
		Toast.makeText(context, "" + str,
				Toast.LENGTH_LONG).show();
	}

	
}
