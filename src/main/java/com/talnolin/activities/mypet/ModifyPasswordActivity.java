/*
 * Screen for changing the account password. onCreate sets the layout and binds the three input
 * fields. Tapping the header's right control runs onRight, which checks the input, shows a
 * progress dialog and sends the old and new passwords with the current access token through
 * UserController.editProfile. onModifyPWD takes the resulting API event, closes the dialog and
 * finishes the screen only when the result code is 0.
 */
package com.talnolin.activities.mypet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.event.APIEvent;

public class ModifyPasswordActivity extends HeadActivity {

    @Bind(R.id.new_password_edit)
    EditText newPwdEdit;
    @Bind(R.id.confirm_password_edit)
    EditText confirmPwdEdit;
    @Bind(R.id.init_password_edit)
    EditText initPwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_modify_password);

        // Binding has to follow setContentView, because the fields are looked up in the content
        // view just set.
        ButterKnife.bind(this);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.modify_password);
    }

    @Override
    protected int getRightId() {
        return R.layout.mypet_profile_headright;
    }

    @Override
    protected void onRight(View view) {
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        String oldPwd = initPwdEdit.getText().toString();
        // Checks run in order and stop at the first failure, each showing its own message: old
        // password empty, then new password empty, then a mismatch.
        if(TextUtils.isEmpty(oldPwd)) {
            toast("请输入原始密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            toast("请输入新密码");
            return;
        }
        // An empty confirmation also fails here, because the new password is already known to be
        // non-empty.
        if(!newPwd.equals(confirmPwd)) {
            toast("两次密码输入不一致");
            return;
        }
        showDialog("正在修改...");
        UserController.editProfile(null, oldPwd, newPwd, Global.getAccessToken(), this);
    }

    public void onModifyPWD(APIEvent event) {
        dismissDialog();
        int resultCode = event.getData().getCode();
        // Any nonzero code keeps the screen open with the typed values, so the user can retry.
        if(resultCode == 0) {
            toast("修改密码成功");
            finish();
        } else {
            toast("修改密码失败");
        }
    }
}
