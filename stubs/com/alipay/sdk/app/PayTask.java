/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app): the payment service can't be had, so every
 * payment answers unpaid (6001, not completed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
