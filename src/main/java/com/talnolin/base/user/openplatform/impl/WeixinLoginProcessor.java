/*
 * Drives a WeChat OAuth login: init registers the app with the SDK, login sends an auth request,
 * and the SDK's reply reaches onResp through handleIntent. A cancel or any failing code is posted
 * straight to the EventBus. A success hands the authorization code to a background worker. The
 * worker exchanges the code for an access token and openid over HTTPS, then fetches the nickname,
 * and posts all three in a Bundle. init must run first, because every other path uses the API
 * handle and the static credentials it sets.
 */
package com.talnolin.base.user.openplatform.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnolin.base.user.openplatform.IPlatformLoginProcessor;
import com.talnolin.base.user.openplatform.PlatformCallbackEvent;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.utils.Lg;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WeixinLoginProcessor implements IPlatformLoginProcessor,
        IWXAPIEventHandler {

    private static final PlatformType TYPE = PlatformType.WEIXIN;
    //APPID
    private static String APPID = "";

    private static String SECRET = "";

    /**
     * Set under the instance lock in onResp and cleared by the worker when it ends; volatile so
     * the worker's reset is seen by the thread that delivers replies.
     */
    private volatile boolean mLogining;
    private IWXAPI mAPI;

    @Override
    public void init(Context context, Bundle config) {
        APPID = config.getString("appid");
        SECRET = config.getString("secret");
        // login and handleIntent both dereference mAPI, so init must be called before either of
        // them.
        mAPI = WXAPIFactory.createWXAPI(context, APPID, true);
        mAPI.registerApp(APPID);
    }

    @Override
    public void login(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope so that the token obtained later permits the userinfo call
        // made in the worker.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mAPI.sendReq(req);
    }

    @Override
    public void authorizeResult(int requestCode, int resultCode, Intent data) {

    }

    public IWXAPI getAPI() {
        return mAPI;
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {

        Lg.e("--resp---:" + resp.getType());

        // The cast requires every response routed here to be a SendAuth.Resp, that is, a reply to
        // the request built in login.
        SendAuth.Resp sendResp = (SendAuth.Resp) resp;

        Lg.getMethodInfo(sendResp.toString());

        // ERR_OK = 0（用户同意）  ERR_AUTH_DENIED = -4（用户拒绝授权）  ERR_USER_CANCEL = -2（用户取消）
        int errorCode = sendResp.errCode;
        // Only 0 starts the token exchange and only -2 counts as a cancel; -4 and every other code
        // fall into the error branch.
        if (errorCode == -2) {
            cancel();
        } else if (errorCode == 0) {
            // The check and the set happen together under the lock, so two success replies
            // arriving close together start only one worker. A reply that arrives while an
            // exchange is running is dropped.
            synchronized (this) {
                if (!mLogining) {
                    mLogining = true;
                    new Thread(new GetAccesstoken(sendResp.code)).start();//同意后   获取token  拿到基本信息
                }
            }
        } else {
            //其他错误码统一放到错误的状态中返回
            error();
        }
    }


    /**
     * Pass the intent that carries the SDK reply; the SDK then calls onReq or onResp on this
     * object.
     */
    public void handleIntent(Intent intent) {
        mAPI.handleIntent(intent, this);
    }

    private void cancel() {
        // Cancel posts status 2 with no data, error posts status -1 through the overload without a
        // Bundle, and the worker's success posts status 1 with the Bundle.
        PlatformCallbackEvent event = PlatformCallbackEvent.createEvent(TYPE,
                null, 2);
        EventBus.getDefault().post(event);
    }

    private void error() {
        PlatformCallbackEvent event = PlatformCallbackEvent.createEvent(TYPE,
                -1);
        EventBus.getDefault().post(event);
    }


    /**
     * Runs off the calling thread because both HTTP calls block; it is started only by onResp,
     * with the code from a successful auth reply.
     */
    private class GetAccesstoken implements Runnable {
        private String code;

        public GetAccesstoken(String code) {
            this.code = code;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream in = null;
            ByteArrayOutputStream out;
            byte[] data;
            String result;
            JSONObject datajson;

            try {
                URL url = new URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        + APPID
                        + "&secret="
                        + SECRET
                        + "&code="
                        + code
                        + "&grant_type=authorization_code");

                connection = (HttpURLConnection) url.openConnection();

                in = connection.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] tokenBuffer = new byte[1024];

                int leng;
                // Reads the whole body in 1024-byte chunks until read returns -1 at end of stream,
                // so a response of any length is kept in full.
                while ((leng = in.read(tokenBuffer)) != -1) {
                    out.write(tokenBuffer, 0, leng);
                }


                data = out.toByteArray();
                result = new String(data, "UTF-8");

                datajson = new JSONObject(result);

                Lg.getMethodInfo(null);

                // getString throws if either key is absent, for example when the server answers
                // with an error object instead of a token; the catch turns that into an error
                // event.
                String openID = datajson.getString("openid");
                String access_token = datajson.getString("access_token");


                String nickname = "";
                // With an empty token the user-info request is skipped and the nickname stays
                // empty, but the success event is still posted.
                if (!TextUtils.isEmpty(access_token)) {

                    Lg.e("------获取资料---");
                    //有授权访问的接口,获取相关的信息
                    URL userInfoUrl = new URL("https://api.weixin.qq.com/sns/userinfo?access_token="
                            + access_token + "&openid=" + openID);

                    // The first stream and connection are closed before the variables are reused,
                    // because finally only closes whatever in and connection hold at the end.
                    in.close();
                    connection.disconnect();
                    connection = (HttpURLConnection) userInfoUrl.openConnection();

                    in = connection.getInputStream();
                    out = new ByteArrayOutputStream();
                    byte[] userInfoBuffer = new byte[1024];

                    int l;
                    while ((l = in.read(userInfoBuffer)) != -1) {
                        out.write(userInfoBuffer, 0, l);
                    }

                    byte[] userInfoData = out.toByteArray();
                    String userInfoResult = new String(userInfoData, "UTF-8");
                    //登录成功微信 这里是返回的json结构体
                    JSONObject userInfoJson = new JSONObject(userInfoResult);
                    // A missing nickname key throws here, so the whole login reports an error even
                    // though a token was obtained.
                    nickname = userInfoJson.getString("nickname");
                }


                Lg.e("-微信-nickname--" + nickname);

                Bundle datas = new Bundle();

                datas.putString("openid", openID);
                datas.putString("nickname", nickname);
                datas.putString("accesstoken", access_token);

                PlatformCallbackEvent event = PlatformCallbackEvent.createEvent(
                        TYPE,
                        datas,
                        1);
                EventBus.getDefault().post(event);

                Log.i("mc_test_weixin_callback", "post---openID---：" + openID);

            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, whether network, parsing or a missing key, ends in one error event
                // that carries no partial data.
                error();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared after cleanup so that a later success reply can start a new exchange; until
            // then further replies are ignored.
            mLogining = false;
        }
    }

}
