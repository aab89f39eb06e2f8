// Stand-in for Baidu auto-update's callback at the end of a check with its own dialog.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();
}
