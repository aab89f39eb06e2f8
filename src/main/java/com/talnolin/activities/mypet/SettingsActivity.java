/*
 * Settings screen whose rows open the password, message notification, picture quality and about
 * pages, check for an app update through BDAutoUpdateSDK, clear cached files and log out.
 * ButterKnife attaches the click handling from the @OnClick methods, so the layout must be set
 * before binding. An update check shows a progress dialog that the check callback closes once it
 * has handled the result.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.DirConstants;

import java.io.File;

public class SettingsActivity extends HeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_activity_settings);
        // Must follow setContentView, because binding looks up the annotated view ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.versionCheck_tv)
    public void versionCheck(){
        showDialog("版本检测中...");
        // The callback dismisses the dialog opened here in each of its branches.
        BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
    }

    @OnClick(R.id.password_layout)
    public void openPassword(){
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.message_layout)
    public void openMessageSettings(){
        Intent intent = new Intent(this, MessageNotifyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.pic_settings_layout)
    public void openPicSettings(){
        Intent intent = new Intent(this, PicSettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cache_layout)
    public void clearCache(){
        // Only the direct entries of the HTTP and image cache directories are deleted, and a
        // subdirectory that still has contents is not removed. A directory that does not exist
        // makes listFiles return null and is skipped. Delete results are ignored, so the success
        // toast is shown regardless.
        for (String dir : new String[]{DirConstants.CACHE_HTTP, DirConstants.CACHE_IMG}) {
            File[] files = new File(Global.getDir().getPath(dir)).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        toast("清理缓存成功");
    }

    @OnClick(R.id.about_us_layout)
    public void openAboutus(){
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.logout_btn)
    public void logout(){
        Global.logout(this);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.settings);
    }



    private class MyCPCheckUpdateCallback implements
            CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {//info 为检查到的版本信息，infoForInstall为SDK检测到新版本后下载到本地的版本信息
            // An already downloaded package is installed straight away. Otherwise, when a newer
            // version exists, the SDK's own prompt is shown, and only when neither applies is the
            // user told the app is up to date.
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {//下载新版本安装包成功，直接安装
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
            } else if (info != null) {//检测到新版本，但本地安装包不存在，弹出提示框提示用户
                BDAutoUpdateSDK.uiUpdateAction(SettingsActivity.this, new UICheckUpdateCallback() {

                    @Override
                    public void onCheckComplete() {
                        Lg.e("-----onCheckComplete----");
                    }
                });
            } else {//没有检测到新版本
                toast("已是最新版本");
            }
            dismissDialog();
        }
    }

    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
        }

        @Override
        public void onFail(Throwable error, String content) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDownloadComplete(String apkPath) {//下载完成后安装
            // Installs the package that was downloaded to apkPath.
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
        }
    }

}
