// Stand-in for Baidu auto-update's check callback: the new version found (null: none) and its
// downloaded package (null: none).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
