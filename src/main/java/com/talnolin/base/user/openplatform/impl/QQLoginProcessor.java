/*
 * Signs in with QQ through the Tencent SDK and posts each outcome as a PlatformCallbackEvent. init
 * must run before login, since it creates the Tencent instance that login uses. One listener
 * serves both the login call and the activity result, turning the reply into status 1 with openid,
 * nickname and accesstoken, a cancel into 2, and a failure into -1.
 */
package com.talnolin.base.user.openplatform.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnolin.base.user.openplatform.IPlatformLoginProcessor;
import com.talnolin.base.user.openplatform.PlatformCallbackEvent;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.utils.Lg;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class QQLoginProcessor implements IPlatformLoginProcessor {

    private static final PlatformType TYPE = PlatformType.QQ;

    private Tencent mTencent;

    private IUiListener mListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            try {
                // A reply that is not a JSONObject, or lacks openid or access_token, throws and is
                // reported as an error.
                JSONObject json = (JSONObject) response;
                Bundle datas = new Bundle();
                datas.putString("openid", json.getString("openid"));
                // nickname is optional: a missing one becomes an empty string.
                datas.putString("nickname", json.optString("nickname"));
                datas.putString("accesstoken", json.getString("access_token"));
                EventBus.getDefault().post(PlatformCallbackEvent.createEvent(TYPE, datas, 1));
            } catch (Throwable e) {
                e.printStackTrace();
                error();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Lg.e("--QQ登录失败--" + uiError);
            error();
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(PlatformCallbackEvent.createEvent(TYPE, null, 2));
        }
    };

    @Override
    public void init(Context context, Bundle config) {
        // config must hold "appid"; a null config throws here.
        mTencent = Tencent.createInstance(config.getString("appid"), context.getApplicationContext());
    }

    @Override
    public void login(Activity activity) {
        mTencent.login(activity, "all", mListener);
    }

    @Override
    public void authorizeResult(int requestCode, int resultCode, Intent data) {
        // The SDK routes the result to the same listener that login registered.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    public Tencent getmTencentInstance() {
        return mTencent;
    }

    private void error() {
        EventBus.getDefault().post(PlatformCallbackEvent.createEvent(TYPE, -1));
    }
}
