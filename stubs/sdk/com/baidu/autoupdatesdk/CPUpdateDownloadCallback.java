// Stand-in for Baidu auto-update's download progress callback (no download ever starts here).
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {

    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onFail(Throwable error, String content);

    void onStop();

    void onDownloadComplete(String apkPath);
}
