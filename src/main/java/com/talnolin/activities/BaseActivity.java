/*
 * Base activity that registers each instance with Global when created and removes it again on
 * finish, unless finish(false) was used. Unless a subclass turns the check off, onCreate looks for
 * an access token and, if there is none, shows a toast and passes the activity to
 * Global.requiredLogin. Every setContentView variant scales the view tree with a factor computed
 * from the screen and shared by all instances before attaching it. Toasts and one reusable loading
 * dialog are posted to the UI thread, so any thread may call them, and analytics are told of each
 * resume and pause.
 */
package com.talnolin.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.base.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    private Dialog mDialog;
    /**
     * Finishes this activity on any intent it receives; the action is not checked.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * Holds the most recently created instance; each onCreate overwrites it, and its onDestroy
     * clears it.
     */
    public static BaseActivity baseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Lg.e("-------当前执行类-------" + getClass());
        super.onCreate(savedInstanceState);
        baseActivity = this;
        Global.init(this);
        Global.addActivity(this);
        // Subclasses that return false from requriedLogin skip the token check. A null or empty
        // token shows a toast and hands this activity to Global.requiredLogin, and onCreate still
        // returns normally.
        if (requriedLogin()) {
            if (TextUtils.isEmpty(Global.getAccessToken())) {
                toast(R.string.error_unlogin);
                Global.requiredLogin(this);
            }
        }
    }

    /**
     * Inflates with no parent, so the root has no layout params, then goes through
     * setContentView(View) so resource layouts get the same scaling, including any subclass
     * override of that method.
     */
    public void setContentView(int layoutResID) {
        View v = View.inflate(this, layoutResID, null);
        setContentView(v);
    }

    @Override
    public void setContentView(View view) {
        // Recomputes the shared scale on every call, so a later setContentView(View, params) from
        // any instance reuses the newest value.
        scale = ViewUtils.initScreenScale(this);
        ViewUtils.relayoutViewHierarchy(view, scale);
        super.setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The scale is computed here only if no instance has set it yet. Scaling both the view
        // tree and the params keeps sizes given in params in step with the scaled children.
        if (scale == 0) {
            scale = ViewUtils.initScreenScale(this);
        }
        ViewUtils.relayoutViewHierarchy(view, scale);
        ViewUtils.scaleLayoutParams(params, scale);
        super.setContentView(view, params);
    }

    protected boolean requriedLogin() {
        return true;
    }

    /**
     * Shared by all instances; 0 means not computed yet.
     */
    private static float scale = 0;

    /**
     * While true, finish() removes this activity from Global's list; finish(false) sets it false
     * so the entry stays.
     */
    private boolean mRemove = true;

    public void toast(int resid) {
        toast(getResources().getString(resid));
    }

    /**
     * Appending "" turns a null text into the string "null" before it reaches ToastUtils.
     */
    public void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getApplicationContext(), text + "");
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * The flag keeps the value passed here, so a later plain finish() on the same instance follows
     * it too.
     */
    public void finish(boolean remove) {
        mRemove = remove;
        finish();
    }

    @Override
    public void finish() {
        if (mRemove) {
            Global.removeActivity(this);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计SDK
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计SDK
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭dialog, 否则它的窗口随界面泄漏
        dismissDialog();
        // Clears the static only if it still points here, because a newer activity may already
        // have replaced it.
        if (baseActivity == this) {
            baseActivity = null;
        }
        super.onDestroy();
    }

    /*
     * 弹出一个dialog
     */
    public void showDialog(final String text) {
        // The dialog is created once, with the first text, and then kept. Each later call sets the
        // text and shows it, but a call made while the dialog is already showing leaves the text
        // unchanged. The dialog's layout must hold a TextView with id text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = GeneralUtils.createDialog(BaseActivity.this, text);
                }
                if (mDialog != null && !mDialog.isShowing()) {
                    TextView textView = (TextView) mDialog.findViewById(R.id.text);
                    textView.setText(text);
                    mDialog.show();
                }
            }
        });

    }

    /*
     * 关闭dialog
     */
    public void dismissDialog() {
        // Only dismisses; mDialog is kept so showDialog can reuse it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

    }

    private class UIRunnable implements Runnable {
        private String methodName;
        private Object args;

        public UIRunnable(String methodName, Object args) {
            this.methodName = methodName;
            this.args = args;

        }

        @Override
        public void run() {
        }
    }



}
