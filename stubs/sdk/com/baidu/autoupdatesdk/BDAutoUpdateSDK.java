// Stand-in for Baidu's auto-update service: every check answers, on the main looper, that there is
// no new version, so nothing is ever downloaded or installed.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
