// Stand-in for Baidu auto-update's downloaded package of a new version (never handed out).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
