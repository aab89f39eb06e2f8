/*
 * Signs a user in either with a mobile number and password or through a third-party platform, then
 * opens the home screen or hands off to registration. The result of both paths arrives as an
 * APIEvent in onLogin, which sends a non-zero code to processException and a zero code to
 * processData. The platform path runs through mPlatformCallback, which is registered with the
 * shared PlatformManager in onCreate and removed in onDestroy. Its onComplete records mLoginType,
 * mOtheruid and nickName, and these fields later decide whether a failed login passes platform
 * details on to RegistActivity.
 */
package com.talnolin.activities.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.dao.APIException;
import com.talnolin.base.user.openplatform.IPlatformCallback;
import com.talnolin.base.user.openplatform.PlatformManager;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.SPUtils;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.User;
import com.talnolin.vo.apis.UserData;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying this code closes the
     * login screen.
     */
    private static final int REG = 1;
    private EditText mobileNumEdit;
    private EditText passwordEdit;
    private Button loginBtn;
    private Button registBtn;
    private TextView passwordRetrieveText;
    private View wechatBtn;
    private View sinaBtn;
    private View qqBtn;
    private View doubanBtn;
    private PlatformManager mPlatformManager;
    /**
     * Non-null only after a platform sign-in has completed and before the next password login;
     * processData and processException use it to choose whether platform extras go to
     * RegistActivity.
     */
    private PlatformType mLoginType;
    private String nickName;
    /**
     * Platform user id taken from the "openid" entry in onComplete and sent along with mLoginType.
     */
    private String mOtheruid;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time this screen is created, these four SPUtils entries for pet food brands and
        // varieties are removed.
        SPUtils.remove(LoginActivity.this, "pet_food_brand_cat");
        SPUtils.remove(LoginActivity.this, "pet_food_brand_dog");
        SPUtils.remove(LoginActivity.this, "pet_variety_cat");
        SPUtils.remove(LoginActivity.this, "pet_variety_dog");
        mPreferences = getSharedPreferences("users",Context.MODE_PRIVATE);
        mPlatformManager = Global.getPlatform();
        // Registered before the layout is set; onDestroy removes this same instance, so the shared
        // manager stops calling into this activity once it is destroyed.
        mPlatformManager.addLoginCallback(mPlatformCallback);

        setContentView(R.layout.pet_login);

        passwordEdit = (EditText) findViewById(R.id.password_edit);
        mobileNumEdit = (EditText) findViewById(R.id.mobile_num_edit);
        Lg.e("---用户名---"+Global.getUserMobile());
        // Prefills the mobile field from Global, so a returning user only has to type the
        // password.
        mobileNumEdit.setText(Global.getUserMobile());
        loginBtn = (Button)findViewById(R.id.login_btn);
        registBtn = (Button)findViewById(R.id.register_btn);
        passwordRetrieveText = (TextView)findViewById(R.id.password_retrieve_text);
        wechatBtn = findViewById(R.id.wechar_btn);
        sinaBtn = findViewById(R.id.sina_btn);
        qqBtn = findViewById(R.id.qq_btn);
        doubanBtn = findViewById(R.id.douban_btn);

        loginBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        passwordRetrieveText.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        doubanBtn.setOnClickListener(this);

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field submits just like the login
                // button; returning true consumes it, and any other action falls through to
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    login();
                    return true;
                }

                return false;
            }
        });


    }

    /**
     * Probes the package manager for the app that the WEIXIN login needs; NameNotFoundException
     * means it is not installed and leaves the result false.
     */
    private boolean haveWeixin(){
        boolean have = false;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.tencent.mm", 0);
            have = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return have;
    }

    /**
     * On code 0 this extracts the UserData and completes the login. Any Throwable on the way, for
     * example a null data object failing at toString, shows a generic error toast instead of
     * crashing.
     */
    private void processData(APIData<UserData> apiData) {
        int code = apiData.getCode();
        Lg.e(this,"-----code-------"+code);
        if (code == 0) {
            try {
                UserData userData = apiData.getData();
                Lg.e("-processData-----UserData-----"+userData.toString());
                onLoginSuccess(userData);
            } catch (Throwable e) {
                e.printStackTrace();
                toast("其他错误");
            }
        } else {
            toast(apiData.getMsg());
            Lg.e("-processData----------"+apiData.getMsg().toString());
            if(mLoginType != null){
                Intent intent = new Intent(getApplicationContext(), RegistActivity.class);
                intent.putExtra("logintype", mLoginType.name());
                intent.putExtra("otheruid", mOtheruid);
                startActivity(intent);
            }
        }
    }


    /**
     * Stores the user in Global and saves its mobile number, then opens IndexActivity and
     * finishes, so the back button does not return to the login form.
     */
    private void onLoginSuccess(UserData userData) {
        User user = userData.getUser();

        Global.onUserLogin(user);
        Global.saveMobile(user.getMobile());

        Class<?> cls = IndexActivity.class;

        Intent intent = new Intent(getApplicationContext(), cls);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean requriedLogin() {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.register_btn:
                Intent intent = new Intent(this,RegistActivity.class);
                startActivity(intent);
                break;

            case R.id.password_retrieve_text:
                Intent passwordIntent = new Intent(this,PasswordRetrieve1Activity.class);
                startActivity(passwordIntent);
                break;

            case R.id.wechar_btn:
                // Only WEIXIN is checked for an installed app; without it a toast is shown and no
                // dialog is opened, while the other platforms go straight to
                // PlatformManager.login.
                if(haveWeixin()){
                    showDialog("正在登录...");
                    mPlatformManager.login(PlatformType.WEIXIN, this);
                } else {
                    toast(R.string.login_weixin);
                }
                break;

            case R.id.sina_btn:
                // The dialog stays up until mPlatformCallback reports onError or onCancel, or,
                // after onComplete, until onLogin receives the server reply.
                showDialog("正在登录...");
                mPlatformManager.login(PlatformType.WEIBO, this);
                break;

            case R.id.qq_btn:
                showDialog("正在登录...");
                mPlatformManager.login(PlatformType.QQ, this);
                break;

            case R.id.douban_btn:
                showDialog("正在登录...");
                mPlatformManager.login(PlatformType.DOUBAN, this);
                break;

        }
    }

    /**
     * Nothing is validated here; EasyAPI reports an empty field without sending the request, and
     * processException maps it. The platform fields are cleared so a failure here is not forwarded to
     * registration as a third-party attempt.
     */
    private void login() {
        String password = passwordEdit.getText().toString();
        String mobieNum = mobileNumEdit.getText().toString();
        mLoginType = null;
        mOtheruid = null;
        showDialog("正在登录...");
        UserController.login(mobieNum, password, LoginActivity.this);
    }

    /**
     * Receives the result of both password and platform sign-in and dismisses whichever dialog was
     * started before branching on the code.
     */
    public void onLogin(APIEvent event) {
        dismissDialog();

        APIData apiData = event.getData();
        if(apiData.getCode() != 0) {
            Lg.e(this,"-----data.getCode() != 0-------"+apiData.getCode());
            processException(apiData);
        }else{
            Lg.e(this,"-----data.getCode() == 0-------"+apiData.getCode());
            processData(apiData);
        }
    }


    /**
     * Code -1 opens RegistActivity and adds platform extras only when the attempt came from a
     * platform; any other code shows a toast chosen by code and field.
     */
    private void processException(APIData apiData) {
        if (apiData.getCode() == -1) {
            toast(apiData.getMsg());
            Lg.e("----------"+apiData.getMsg().toString());
            Intent intent = new Intent(getApplicationContext(), RegistActivity.class);
            if(mLoginType != null){
                intent.putExtra("logintype", mLoginType.name());
                intent.putExtra("otheruid", mOtheruid);
                intent.putExtra("nickName", nickName);
            }

            startActivity(intent);
        } else {
            // For EMPTY_FIELD and INVALID_FIELD the message holds a field name rather than display
            // text; for example, EMPTY_FIELD with "password" shows R.string.empty_password.
            String fieldname = apiData.getMsg();

            switch (apiData.getCode()) {
                case APIException.EMPTY_FIELD:

                    if("mobile".equals(fieldname)) {
                        ToastUtils.show(getApplicationContext(), R.string.empty_mobile);
                    } else if("password".equals(fieldname)) {
                        ToastUtils.show(getApplicationContext(), R.string.empty_password);
                    } else {
                        ToastUtils.show(getApplicationContext(),R.string.other);
                    }

                    break;

                case APIException.INVALID_FIELD:

                    if("mobile".equals(fieldname)) {
                        ToastUtils.show(getApplicationContext(), R.string.incorrect_mobile);
                    } else if("password".equals(fieldname)) {
                        ToastUtils.show(getApplicationContext(), R.string.incorrect_password);
                    } else {
                        ToastUtils.show(getApplicationContext(),R.string.other);
                    }

                    break;

                default:
                    // For any other code the message itself is shown, or the generic string when
                    // the message is empty.
                    if(TextUtils.isEmpty(fieldname)) {
                        toast(R.string.other);
                    } else {
                        toast(fieldname);
                    }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded on every result, before the REG check, so that PlatformManager can complete an
        // authorization flow it started from this activity.
        mPlatformManager.authorizeResult(requestCode, resultCode, data);
        if(requestCode == REG && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps JPush informed of this activity's foreground state; paired with the call in
        // onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlatformManager.removeLoginCallback(mPlatformCallback);
    }
    
    /**
     * Receives the outcome of PlatformManager.login. onError and onCancel only close the dialog,
     * and onError also shows a toast; onComplete starts the server-side sign-in.
     */
    private IPlatformCallback mPlatformCallback = new IPlatformCallback() {
        @Override
        public void onError(PlatformType platformType) {
            dismissDialog();
            toast(R.string.third_loginerror);
        }

        @Override
        public void onComplete(PlatformType platformType, Bundle datas) {
            // The "openid", "accesstoken" and "nickname" keys form the bundle contract with
            // PlatformManager. The id and nickname are kept for a later RegistActivity hand-off,
            // while the token is used only in this request.
            mOtheruid = datas.getString("openid");
            String accesstoken = datas.getString("accesstoken");
            nickName = datas.getString("nickname");
            mLoginType = platformType;
            // A new dialog covers the server sign-in; onLogin dismisses it.
            showDialog("正在登录...");
            Log.i("mengchong","-----uid---:"+mOtheruid+"--nickName---"+nickName);
            UserController.loginByPlatform(platformType, accesstoken, mOtheruid, LoginActivity.this);

        }

        @Override
        public void onCancel(PlatformType platformType) {
            dismissDialog();
        }
    };
}
