// Replacement for afinal's HTTP client, handing the work to okhttp 2: GET with the parameters in
// the query, POST urlencoded, or multipart once a file is put. The answer body goes as a String to
// onSuccess on the main thread; a failure or a non-2xx status goes to onFailure.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;

/**
 * Takes no settings: afinal's FinalHttp also lets callers add headers and set timeouts, user agent
 * and cookie store. It also calls AjaxCallBack's onStart and onLoading, which this class never
 * does.
 */
public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void get(String url, AjaxCallBack<String> callBack) {
        get(url, null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        HttpUrl httpUrl = parse(url, callBack);
        if (httpUrl == null) {
            return;
        }
        if (params != null) {
            httpUrl = params.addToQuery(httpUrl);
        }
        send(new Request.Builder().url(httpUrl).get().build(), callBack);
    }

    public void post(String url, AjaxCallBack<String> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        HttpUrl httpUrl = parse(url, callBack);
        if (httpUrl == null) {
            return;
        }
        RequestBody body = params != null ? params.toRequestBody() : new AjaxParams().toRequestBody();
        send(new Request.Builder().url(httpUrl).post(body).build(), callBack);
    }

    private HttpUrl parse(String url, AjaxCallBack<String> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callBack, new IOException("bad url: " + url), 0, "bad url: " + url);
        }
        return httpUrl;
    }

    private void send(Request request, final AjaxCallBack<String> callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callBack, e, 0, e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    String message = response.code() + " " + response.message();
                    fail(callBack, new IOException(message), response.code(), message);
                    return;
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callBack.onSuccess(body);
                    }
                });
            }
        });
    }

    private void fail(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo, final String strMsg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
