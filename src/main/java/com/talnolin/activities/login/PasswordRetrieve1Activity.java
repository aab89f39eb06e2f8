/*
 * First step of password recovery. The screen asks the server to text a verification code to a
 * mobile number, then passes the number and the typed code to PasswordRetrieve2Activity, which
 * submits them together with the new password. This screen does not check the code; it reaches the
 * server only in step two. onVCode reports the result of the SMS request, and
 * PasswordRetrieve2Activity closes this screen through Global after a successful change.
 */
package com.talnolin.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chongguanjia.R;
import com.talnolin.activities.BaseActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.VCode;

public class PasswordRetrieve1Activity extends BaseActivity {

    private TextView skipText;
    private TextView cancelText;
    private EditText vcodeEdit;
    private EditText mobileEdit;
    private Button smsBtn;
    /**
     * Time of the last SMS request in epoch milliseconds; it is 0 until the first request.
     */
    private long previousTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_password_retrieve1);
        skipText = (TextView)findViewById(R.id.skip_text);
        cancelText = (TextView)findViewById(R.id.cancel_text);
        vcodeEdit = (EditText)findViewById(R.id.vcode_edit);
        mobileEdit = (EditText)findViewById(R.id.mobile_edit);
        smsBtn = (Button)findViewById(R.id.sms_btn);
        skipText.setOnClickListener(onClickListener);
        cancelText.setOnClickListener(onClickListener);
        smsBtn.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both fields are read on every click, even for cancel. A null Editable becomes null,
            // which TextUtils.isEmpty treats as empty.
            String mobile = mobileEdit.getText() == null ? null : mobileEdit.getText().toString();
            String vcode = vcodeEdit.getText() == null ? null : vcodeEdit.getText().toString();

            switch (v.getId()) {
                case R.id.skip_text:

                    // The number is checked first, then the code; both travel as extras under
                    // "mobile" and "vcode", the keys that step two reads.
                    if(TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getApplicationContext(),"手机号不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(TextUtils.isEmpty(vcode)) {
                        Toast.makeText(getApplicationContext(),"验证码不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(PasswordRetrieve1Activity.this, PasswordRetrieve2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vcode", vcode);
                    bundle.putString("mobile", mobile);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.cancel_text:
                    finish();
                    break;

                case R.id.sms_btn:
                    // 5 * 60 * 1000 = 300000 ms between requests. previousTime starts at 0, so the
                    // first click always passes. An empty number sends nothing and does not start
                    // it; otherwise the timestamp is set before the request is sent, whatever its result.
                    if(System.currentTimeMillis() - previousTime < 5 * 60 * 1000) {
                        toast("请5分钟后再点击");
                        return;
                    }
                    if(TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getApplicationContext(),"手机号不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }
                    previousTime = System.currentTimeMillis();
                    // This flow sends the operate value "update", while RegistActivity sends "reg"
                    // for sign-up codes.
                    String operate = "update";
                    UserController.getVCode(mobile,operate,PasswordRetrieve1Activity.this);
                    break;

            }
        }
    };

    /**
     * Result of getVCode: a non-zero code shows the server message, and zero shows a notice that
     * the code was sent.
     */
    public void onVCode(APIEvent event) {
        APIData<VCode> apiData = event.getData();
        int code = apiData.getCode();
        if(code != 0) {
            toast(apiData.getMsg());
        } else {
            toast("验证码已发送");
        }
    }

    @Override
    protected boolean requriedLogin() {
        return false;
    }
}
