/*
 * Stand-in for the payment service plugin (com.dorrafen.www.paymentcenter): the service can't be
 * had, so every payment is answered as cancelled (result code 300) to onActivityResult.
 */
package com.dorrafen.www.paymentcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class YijiPayPlugin {
    /** result codes: 200 paid, 201 in progress, 300 cancelled, 400 failed, 401 error */
    private static final int RESULT_PAY_CANCEL = 300;

    private YijiPayPlugin() {
    }

    public static void startPay(final Activity activity, String tradeNo, final int requestCode, String userId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, UnpaidActivity.class), requestCode);
            }
        });
    }

    /** Finishes at once with the cancelled result. */
    public static class UnpaidActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_PAY_CANCEL);
            finish();
        }
    }
}
