/*
 * Receives payment results through the shared wxapi handler, which calls back onResp. Only
 * responses of type 5 are acted on. A success opens SuccessActivity, and every other outcome shows
 * a toast. When PayTypeMallActivity.isMall is set, the outcome is also broadcast within this
 * package as SUCCESS, cancel or fail. The activity finishes after every response.
 */
package com.tz.nsb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tz.nsb.R;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.ui.pay.PayTypeMallActivity;
import com.tz.nsb.ui.user.SuccessActivity;
import com.tz.nsb.utils.LogUtils;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NSBApplication.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the response now being handled.
        setIntent(intent);
        NSBApplication.wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.I("WXPayEntryActivity", "errCode:" + baseResp.errCode);
        int result = 0;
        int type = baseResp.getType();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == 5) {
                    result = R.string.wx_pay_success;
                    // The broadcast is sent before SuccessActivity starts, and only when the
                    // static mall flag is set.
                    if(PayTypeMallActivity.isMall) {
                        String resultStr = "SUCCESS";
                        sendBroadcastToPay(resultStr);
                    }
                    Intent intent = new Intent(this, SuccessActivity.class);
                    startActivity(intent);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == 5) {
                    result = R.string.wx_pay_cancel;
                    if(PayTypeMallActivity.isMall){
                        String resultStr = "cancel";
                        sendBroadcastToPay(resultStr);
                    }
                }
                break;
            default:
                if (type == 5) {
                    // Any error code other than success or user cancel, including a denial, lands
                    // here and is reported as fail.
                    result = R.string.wx_pay_unknown;
                    if(PayTypeMallActivity.isMall){
                        String resultStr = "fail";
                        sendBroadcastToPay(resultStr);
                    }
                }
                break;
        }
        if (baseResp.errCode != 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
        overridePendingTransition(R.anim.change_in, R.anim.change_out);
        finish();
    }

    /**
     * Broadcasts the outcome under action com.nsb.wechat with a result extra, and setPackage
     * limits it to receivers in this app.
     */
    private void sendBroadcastToPay(String resultStr) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.nsb.wechat");
        mIntent.setPackage(getPackageName());
        mIntent.putExtra("result", resultStr);
        this.sendBroadcast(mIntent);
        LogUtils.I("NSB02","sendBroadcastToPay---=--");
    }
}
