/*
 * Receives SDK results through the shared wxapi handler, which calls back onResp. onResp picks a
 * message by error code and by response type, treating type 2 as share and type 1 as login. It
 * broadcasts share success or denial within this package and passes a login code to
 * TUtils.getToken. It then closes itself.
 */
package com.tz.nsb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tz.nsb.R;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.utils.TUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NSBApplication.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent consistent when the activity is reused and
        // receives another response.
        setIntent(intent);
        NSBApplication.wxapi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;
        int type = baseResp.getType();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == 2) {
                    result = R.string.wx_share_success;
                    //发送分享成功广播
                    Intent mIntent = new Intent();
                    // setPackage limits the broadcast to receivers in this app.
                    mIntent.setAction("com.tz.nsb.share.wxapi.sharesucsee");
                    mIntent.setPackage(getPackageName());
                    this.sendBroadcast(mIntent);
                } else if (type == 1) {
                    result = R.string.wx_login_success;
                    // Login responses are cast to SendAuth.Resp to read the authorization code,
                    // which is passed to TUtils.getToken together with thirdstype "2".
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String code = authResp.code;
                    String thirdstype = "2";
                    TUtils.getToken(code, thirdstype, this);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == 2) {
                    result = R.string.wx_share_cancel;
                } else if (type == 1) {
                    result = R.string.wx_login_cancel;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (type == 2) {
                    result = R.string.wx_share_deny;
                    //发送分享失败广播
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.tz.nsb.share.wxapi.sharefail");
                    mIntent.setPackage(getPackageName());
                    this.sendBroadcast(mIntent);
                } else if (type == 1) {
                    result = R.string.wx_login_deny;
                }
                break;
            default:
                if (type == 2) {
                    result = R.string.wx_share_unknown;
                } else if (type == 1) {
                    result = R.string.wx_login_unknown;
                }
                break;
        }
        // A zero errCode shows no toast, so only cancels, denials and unknown results are reported
        // to the user.
        if (baseResp.errCode != 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        }
        // The activity finishes after every response, with a custom transition in place of the
        // default one.
        overridePendingTransition(R.anim.change_in, R.anim.change_out);
        finish();
    }
}
