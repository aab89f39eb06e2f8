// Stand-in for the QQ SDK's sign-in and share service. It grants what it is asked: login answers
// onComplete with an openid and an access token made from the app id and the device's ANDROID_ID,
// sharing answers onComplete; every answer is posted on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private final String appId;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /**
     * Answers onComplete straight away and shows no screen; the QQ SDK opens its authorisation
     * screen and answers only after the user's choice.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", sha1("openid:" + appId + ":" + androidId));
            response.put("access_token", sha1("access_token:" + appId + ":" + androidId));
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, response);
    }

    /**
     * Always false and never calls the listener; the QQ SDK passes the result of its login or
     * share screen to the listener here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, new JSONObject());
    }

    private void answer(final IUiListener listener, final JSONObject response) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
