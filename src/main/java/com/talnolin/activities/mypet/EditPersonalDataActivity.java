/*
 * Edits the user's nickname and icon. The form is filled from Global, and a new icon is picked
 * through LocalAlbumActivity, with its path kept in mPic. The header's right button uploads the
 * name and picture. onProfileModified then saves them to Global and returns the picture path to
 * the caller.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.UserController;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.loader.event.APIEvent;

import java.io.File;
import java.util.List;

public class EditPersonalDataActivity extends HeadActivity {

    @Bind(R.id.pet_nickname_edit)
    EditText petNickNameEdit;
    @Bind(R.id.icon_img)
    ImageView iconImg;
    @Bind(R.id.mobile_et)
    EditText petMobileEdit;

    /**
     * Request code for the album pick, matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 0;
    /**
     * Local path of the picked icon. It is null until a picture is chosen, or after the chosen
     * file is found missing.
     */
    private String mPic;
    @Override
    protected void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        setContentView(R.layout.pet_edit_personal_data);
        ButterKnife.bind(this);
        String icon = Global.getUserIcon();
        ImageController.getInstance().displayImage(icon, iconImg);
        petNickNameEdit.setText(Global.getUserName());
        petMobileEdit.setText(Global.getMobile());
        findViewById(R.id.takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared selection is cleared first so that, on return, getCheckedItems holds
                // only this pick.
                LocalImageHelper.getInstance().clear();
                Intent intent = new Intent(EditPersonalDataActivity.this, LocalAlbumActivity.class);
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.initImageLoader(this);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.edit_personal_data);
    }

    @Override
    protected int getRightId() {
        return R.layout.mypet_profile_headright;
    }

    @Override
    protected void onRight(View view) {
        String name = petNickNameEdit.getText().toString();
        petMobileEdit.getText().toString();
        if(TextUtils.isEmpty(name)){
            toast("请输入昵称");
            return;
        }
        showDialog("正在修改....");
        File file = null;
        // A picked path whose file no longer exists is dropped. mPic is cleared too, so the
        // success handler neither saves nor returns it. file stays null whenever no new picture
        // applies.
        if(!TextUtils.isEmpty(mPic)){
            file = new File(mPic);
            if(!file.exists()){
                file = null;
                mPic = null;
            }
        }
        UserController.uploadProfile(Global.getAccessToken(), name, file, this);
    }

    public void onProfileModified(APIEvent event){
        dismissDialog();
        if(event.getData().getCode() == 0){
            toast("修改成功");
            String name = petNickNameEdit.getText().toString();
            Global.saveUserName(name);

            Intent data = new Intent();
            // The "pic" extra is set only when a new picture was kept, so callers must treat it as
            // optional.
            if(!TextUtils.isEmpty(mPic)){
                data.putExtra("pic", mPic);
                Global.saveUserIcon(mPic);
            }
            setResult(RESULT_OK,data);
            finish();
        }else{
            toast("修改失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            // Only the first checked item is used. An empty selection, a cancel or any other
            // request code shows the retry toast and leaves mPic unchanged.
            List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
            if (files!=null && files.size()>0) {
                mPic = files.get(0).getPath();
                ImageController.getInstance().displayImage(mPic,iconImg);
            } else {
                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }
    }
}
