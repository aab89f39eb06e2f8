/*
 * Three notification switches kept in their own "settings" preferences, separate from the user
 * data in Global. Because of that, logging out does not reset them. Each getter defaults to true,
 * so a switch reads as on until it is first set to false.
 */
package com.talnolin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息提醒设置：推送消息、响铃、振动，默认都打开。
 */
public class Settings {

    private static final String PREFS = "settings";
    private static final String KEY_MESSAGE = "message_open";
    private static final String KEY_RINGTONE = "ringtone_open";
    private static final String KEY_VIBRATOR = "vibrator_open";

    public static boolean isMessageOpen(Context context) {
        return getPreferences(context).getBoolean(KEY_MESSAGE, true);
    }

    public static boolean isRingtoneOpen(Context context) {
        return getPreferences(context).getBoolean(KEY_RINGTONE, true);
    }

    public static boolean isVibratorOpen(Context context) {
        return getPreferences(context).getBoolean(KEY_VIBRATOR, true);
    }

    public static void setMessageOpen(Context context, boolean open) {
        getPreferences(context).edit().putBoolean(KEY_MESSAGE, open).apply();
    }

    public static void setRingtoneOpen(Context context, boolean open) {
        getPreferences(context).edit().putBoolean(KEY_RINGTONE, open).apply();
    }

    public static void setVibratorOpen(Context context, boolean open) {
        getPreferences(context).edit().putBoolean(KEY_VIBRATOR, open).apply();
    }

    /**
     * This takes the caller's Context rather than a shared one, so these settings can be read
     * before Global.init has run.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
