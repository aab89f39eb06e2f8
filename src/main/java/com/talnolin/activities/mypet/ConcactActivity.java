/*
 * A feedback form: the user types feedback and an optional contact number, and commit sends both
 * with the access token. onSuggestAdded closes the screen on success and asks for a retry
 * otherwise.
 */
package com.talnolin.activities.mypet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.event.APIEvent;

public class ConcactActivity extends HeadActivity {

    @Bind(R.id.contact_content)
    EditText content;
    @Bind(R.id.contact_mobile)
    EditText contact;
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_contact);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        contact.setText(Global.getMobile());
    }

    public void onSuggestAdded(APIEvent event){
        int code = event.getData().getCode();
        if(code == 0){
            toast("反馈已提交");
            finish();
        }else{
            toast("反馈提交失败，请重试");
        }
    }
    @Override
    protected String getTitleText() {
        return "帮助反馈";
    }
    @OnClick(R.id.commit_btn)
    public void commit(){
        String value = content.getText().toString();
        String mobile = contact.getText().toString();
        // Only the feedback text is required, so an empty mobile field is still sent as is.
        if(TextUtils.isEmpty(value)){
            toast("请输入反馈内容");
        }else{
            QuestionController.addSuggest(Global.getAccessToken(), value, mobile, this);
        }
    }
}
