package com.talnolin.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.talnolin.base.utils.Lg;
import com.talnolin.pay.PayCallBack;

/**
 * Pays an order through the Alipay SDK. The SDK call blocks, so it runs on its own thread; the
 * result comes back to the callback on the main thread: type 1 for status 9000 (paid), 0 for any
 * other status (8000 processing, 4000 failed, 6001 cancelled, 6002 network error...), with the
 * status as obj.
 */
public class AliPay {
    private static final String STATUS_SUCCESS = "9000";

    public void pay(final Activity activity, final String orderId, final String payInfo, final PayCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                Lg.e("----alipay " + orderId + "----" + result);
                final String status = getResultStatus(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.result(STATUS_SUCCESS.equals(status) ? 1 : 0, status);
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the value of resultStatus from "resultStatus={9000};memo={...};result={...}", or null
     * when the result has none.
     */
    private static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }
}
