// Stand-in for Baidu auto-update's description of a new version (never handed out: there is none).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
