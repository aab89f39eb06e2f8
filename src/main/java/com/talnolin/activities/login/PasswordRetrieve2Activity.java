/*
 * Second step of password recovery. It takes the mobile number and verification code from step
 * one's extras, collects the new password twice and sends all three through
 * UserController.findPassword. onModifyPwd handles the reply; on success it closes
 * PasswordRetrieve1Activity through Global.close and finishes itself, so neither recovery screen
 * remains.
 */
package com.talnolin.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.apis.UserData;

public class PasswordRetrieve2Activity extends BaseActivity {

    private ImageView returnImg;
    private TextView finishText;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private String vcode;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_password_retrieve2);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, vcode and mobile stay null and are still sent on submit.
        if(bundle != null) {
            vcode = bundle.getString("vcode");
            mobile = bundle.getString("mobile");
        }

        returnImg = (ImageView)findViewById(R.id.arrow_left_ico);
        finishText = (TextView)findViewById(R.id.finish_text);
        newPwdEdit = (EditText)findViewById(R.id.new_password_edit);
        confirmPwdEdit = (EditText)findViewById(R.id.confirm_password_edit);
        returnImg.setOnClickListener(onClickListener);
        finishText.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.arrow_left_ico:
                    finish();
                    break;

                case R.id.finish_text:
                    // A null Editable is read as "", so an empty new password fails the isEmpty
                    // test below.
                    String newPwd = newPwdEdit.getText() == null ? "" : newPwdEdit.getText().toString();
                    String confirmPwd = confirmPwdEdit.getText() == null ? "" : confirmPwdEdit.getText().toString();
                    // One toast covers both an empty password and a mismatch; for example, "abc"
                    // and "abd" stop here and nothing is sent.
                    if (TextUtils.isEmpty(newPwd) || !newPwd.equals(confirmPwd)) {
                        toast("密码不能为空");
                        return;
                    } else {
                        // The dialog is dismissed in onModifyPwd whatever code comes back.
                        showDialog("正在提交....");
                        UserController
                                .findPassword(mobile, vcode, newPwd,
                                        PasswordRetrieve2Activity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected boolean requriedLogin() {
        return false;
    }

    /**
     * Code 0 means the password was changed. Any other code shows a failure toast and keeps the
     * form open, so the user can correct the input and submit again.
     */
    public void onModifyPwd(APIEvent event){
        dismissDialog();
        APIData<UserData> apiData = event.getData();
        if(apiData.getCode()==0){
            toast("修改密码成功");
            Global.close(PasswordRetrieve1Activity.class);
            this.finish();
        }else{
            toast("修改密码失败");
        }

    }
}
