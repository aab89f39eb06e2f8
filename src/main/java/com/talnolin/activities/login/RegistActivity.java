/*
 * Creates an account in one of two modes, chosen by the "logintype" extra. With a platform type,
 * it registers at once in onCreate through registerByPlatform, using the platform id, the nickname
 * and a generated password, and never sets this class's form layout. Without one, it shows a form
 * where the user requests an SMS code and then submits mobile, code, nickname and password. Both
 * modes end in onRegister. On success it stores the user in Global, calls Global.closeAll and
 * opens PetFilingActivity; on error, processError maps the code to a toast.
 */
package com.talnolin.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.dao.APIException;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.User;
import com.talnolin.vo.VCode;
import com.talnolin.vo.apis.UserData;

import java.security.SecureRandom;

public class RegistActivity extends HeadActivity implements View.OnClickListener {
    private EditText mobileEdit;
    private Button smsBtn;
    private Button registerBtn;
    private EditText vCodeEdit;
    private EditText nickNameEdit;
    private EditText passwordEdit;
    private long previousTime;
    private PlatformType mLoginType;
    private String mOtheruid;

    /**
     * Initialized once per instance before onCreate runs; it serves as the account password only
     * in platform registration, where the user never types one.
     */
    private String password = randomPassword();

    /**
     * Takes 16 bytes from SecureRandom and writes each as two lowercase hex digits, giving 32
     * characters. The b & 0xff mask turns a negative byte such as -1 into 255, so it formats as
     * "ff" rather than as a sign-extended int.
     */
    private static String randomPassword() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoginActivity sets these extras in processData or processException; all three are absent
        // when the user arrives from the register button.
        mOtheruid = getIntent().getStringExtra("otheruid");
        String type = getIntent().getStringExtra("logintype");
        String nickName = getIntent().getStringExtra("nickName");

        if(!TextUtils.isEmpty(type)) {
            // valueOf needs the exact enum constant name, which LoginActivity sends as
            // mLoginType.name().
            mLoginType = PlatformType.valueOf(type);
            // Runs immediately with the generated password; the reply arrives in onRegister, the
            // same as for the form path.
            UserController.registerByPlatform(mLoginType,nickName,password, mOtheruid, this);
            Lg.e("----!TextUtils.isEmpty(type)-----"+!TextUtils.isEmpty(type));
        } else {
            setContentView(R.layout.pet_regist);

            smsBtn = (Button)findViewById(R.id.sms_btn);
            registerBtn = (Button)findViewById(R.id.register_btn);
            mobileEdit = (EditText)findViewById(R.id.mobile_edit);
            vCodeEdit = (EditText)findViewById(R.id.identify_code_edit);
            nickNameEdit = (EditText)findViewById(R.id.nickname_edit);
            passwordEdit = (EditText)findViewById(R.id.password_edit);

            smsBtn.setOnClickListener(this);
            registerBtn.setOnClickListener(this);

            // Each tap on viewqq toggles the view with id qq between VISIBLE and GONE.
            findViewById(R.id.viewqq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View qqView = findViewById(R.id.qq);
                    if(qqView.getVisibility() == View.VISIBLE){
                        qqView.setVisibility(View.GONE);
                    }else{
                        qqView.setVisibility(View.VISIBLE);
                    }
                }
            });

            findViewById(R.id.legacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegistActivity.this, LegacyActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 注册的回调
     */
    public void onRegister(APIEvent event) {
        // Dismisses the dialog opened by the register button, then sends a non-zero code to
        // processError and a zero code to processData.
        dismissDialog();
        APIData<UserData> apiData = event.getData();
        if(apiData.getCode() != 0) {
            processError(apiData);

        }else{
            processData(apiData);
        }
    }

    /**
     * A zero code with no data shows the message and leaves the screen as it is. Otherwise the
     * user is logged in through Global, Global.closeAll is called before PetFilingActivity starts,
     * and this activity then finishes.
     */
    private void processData(APIData<UserData> apiData) {
        UserData userData = apiData.getData();
        if(userData == null){
            toast(apiData.getMsg());
            Lg.getMethodInfo("");
        }else {
            User user = userData.getUser();
            Lg.getMethodInfo(user.toString());
            Global.onUserLogin(user);

            Class<?> cls = PetFilingActivity.class;
            Global.closeAll(this);
            Intent intent = new Intent(getApplicationContext(), cls);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Uses the same field mapping as LoginActivity.processException, with an added empty "vcode"
     * case. The message is a field name for EMPTY_FIELD and INVALID_FIELD and display text for any
     * other code.
     */
    private void processError(APIData apiData) {
        String fieldname = apiData.getMsg();
        switch (apiData.getCode()) {
            case APIException.EMPTY_FIELD:

                if("mobile".equals(fieldname)) {
                    ToastUtils.show(getApplicationContext(), R.string.empty_mobile);
                } else if("password".equals(fieldname)) {
                    ToastUtils.show(getApplicationContext(), R.string.empty_password);
                } else if("vcode".equals(fieldname)) {
                    ToastUtils.show(getApplicationContext(), R.string.empty_vcode);
                } else {
                    toast(R.string.other);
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
                if(TextUtils.isEmpty(fieldname)) {
                    toast(R.string.other);
                } else {
                    toast(fieldname);
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_left_ico:
                finish();
                break;
            case R.id.register_btn:
                String regMobile = mobileEdit.getText().toString();
                String vCode = vCodeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String nickname = nickNameEdit.getText().toString();
                // Fields are sent unchecked; an EMPTY_FIELD or INVALID_FIELD code in the reply is
                // turned into a toast by processError.
                showDialog("正在注册用户....");
                if(mLoginType != null) {
                    UserController.registerByPlatform(mLoginType,regMobile, nickname, vCode,password, mOtheruid, this);
                } else {
                    UserController.register(regMobile, vCode,nickname,password, this);
                }
                break;

            case R.id.sms_btn:
                // Uses the same 300000 ms wait as PasswordRetrieve1Activity. An empty number shows
                // a toast without starting the wait, and the timestamp is set only when a request
                // is actually sent.
                if(System.currentTimeMillis() - previousTime < 5 * 60 * 1000) {
                    toast("请5分钟后再点击");
                    return;
                }
                String operate = "reg";
                String mobile = mobileEdit.getText().toString();
                if(TextUtils.isEmpty(mobile)) {
                    toast("手机号码不能为空");
                } else {
                    previousTime = System.currentTimeMillis();
                    UserController.getVCode(mobile,operate,RegistActivity.this);
                }
                break;
        }
    }

    /**
     * A failure shows the server message and a success shows a notice that the code was sent; the
     * wait started before the request stays in place either way.
     */
    public void onVCode(APIEvent event) {
        APIData<VCode> apiData = event.getData();
        int code = apiData.getCode();
        if(code != 0) {
            toast(apiData.getMsg());
            Lg.e("----code != 0----"+apiData.getMsg().toString());
        } else {
            toast("验证码已发送");
        }
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected boolean requriedLogin() {
        return false;
    }

}
