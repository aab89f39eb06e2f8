/*
 * Wraps android.util.Log behind the single isDebug switch. Each method logs only while isDebug is
 * true, using the fixed TAG unless a tag is passed in. getMethodInfo and getMethod read the
 * current stack trace to log where they were called from.
 */
package com.talnolin.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * <b>日志打印管理</b>
 */
public class Lg {
	/** 日志TAG */
    public static final String TAG = "mengchong";
    
    /** 是否输出日志 */
    public static boolean isDebug = true;
    
    /**
     * Throwing here means the class is only used through its static methods, even if something
     * reaches the constructor by reflection.
     */
    private Lg(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 	打印当前类
     * @param context
     */
    public static void getClass(Context context){
    	if(isDebug)
    		e("-------当前执行类-------" + context.getClass());
    }
    
    public static void i(String msg){
        if(isDebug)
            android.util.Log.i(TAG, msg);
    }
    
    public static void d(String msg){
        if(isDebug)
            android.util.Log.d(TAG, msg);
    }
    
    public static void e(String msg){
        if(isDebug)
            android.util.Log.e(TAG, msg);
    }
    
    public static void e(Context context,String msg){
        if(isDebug)
            android.util.Log.e(TAG, context.getClass() + "-------" + msg);
    }
    
    public static void v(String msg){
        if(isDebug)
            android.util.Log.v(TAG, msg);
    }

    /**
     * 
     * @param tag 进行分类打印
     * @param msg 打印的内容
     */
    public static void i(String tag, String msg){
        if(isDebug)
        	android.util.Log.i(tag, msg);
    }
    
    public static void d(String tag, String msg){
        if(isDebug)
        	android.util.Log.d(tag, msg);
    }
    
    public static void e(String tag, String msg){
        if(isDebug)
        	android.util.Log.e(tag, msg);
    }
    
    public static void v(String tag, String msg){
        if(isDebug)
        	android.util.Log.v(tag, msg);
    }
    
    
    public static void getMethod(){
    	// Logs every frame of the current stack, two lines per frame, and index 0 is getMethod
    	// itself. It checks no flag directly, but each Lg.e call does, so nothing prints while
    	// isDebug is false.
    	StackTraceElement stackTrace[] = (new Throwable()).getStackTrace(); 
    	
    	for (int i = 0; i < stackTrace.length; i++) {
			StackTraceElement ste = stackTrace[i]; 
			
			Lg.e(ste.getClassName() + "." + ste.getMethodName()  + "(...)"); 
			Lg.e(i+"--"+ste.getMethodName() + "--"+ ste.getFileName() + "--" + ste.getLineNumber());
		}
    }
    
    /**
     * 打印方法的类名。方法名 行数
     */
    public static void getMethodInfo(String log){
    	
    	if (isDebug) {
    		StringBuffer sb = new StringBuffer();
        	StackTraceElement[] stacks = new Throwable().getStackTrace();
        	// Index 0 is getMethodInfo itself, so index 1 is its caller; for the call in onResp
        	// this logs WeixinLoginProcessor, onResp and the line of that call.
        	String className = stacks[1].getClassName();
        	String methodName = stacks[1].getMethodName();
        	int lineNumber = stacks[1].getLineNumber();
        	
        	sb.append("类名:---- " +className + "; 方法名:--- " + methodName + "; 行数:--- " + lineNumber);
        	
        	// A null or empty log adds nothing, so getMethodInfo(null) logs only the location.
        	if (!TextUtils.isEmpty(log)) {
        		sb.append("--log----"+log);
        	}
        	
        	Lg.e(sb.toString());
		}

    }
}
