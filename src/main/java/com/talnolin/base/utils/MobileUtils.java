package com.talnolin.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MobileUtils {

    /**
     * The device id, or ANDROID_ID when it can't be read; never null, since it is sent as a
     * header.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = manager.getDeviceId();
        } catch (Exception e) {
            Lg.e("---getIMEI---" + e.getMessage());
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
