// Stand-in for the Alipay SDK's payment call (billing is not rebuilt): every payment answers
// unpaid, as if the user cancelled it. The answer is never changed here (only a test may, by
// reflection).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String payResult = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return payResult;
    }
}
