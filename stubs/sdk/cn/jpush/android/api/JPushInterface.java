// Stand-in for JPush's push service: no push connection is kept, activity visits do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
