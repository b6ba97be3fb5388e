/*
 * Builds WeChat SDK requests for login authorization, webpage and text sharing, and payment, and
 * sends each one through send using the api object held on NSBApplication. Text, login and payment
 * requests go out at once. A webpage share is sent only once the xUtils thumbnail load calls back.
 * sendMessage adds a transaction id and maps the scene number to a share target.
 */
package com.tz.nsb.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.app.xutils.common.Callback;
import com.app.xutils.x;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.bean.WXpayItem;
import com.tz.nsb.utils.ToastUtils;

/**
 * 微信登录、分享、支付。结果由WXEntryActivity / WXPayEntryActivity接收
 */
public class WXUtil {

    /**
     * Edge length in pixels; the loaded image is scaled to this square whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * 微信第三方登录（授权码在WXEntryActivity中换取登录）
     */
    public static void thirdLoginByWX(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info; the state string is echoed back in the authorization
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "nsb_wx_login";
        send(context, req);
    }

    /**
     * 分享网页，imageUrl为缩略图地址
     *
     * @param scene 0:微信好友 1:朋友圈
     */
    public static void shareWebPageToWx(final Context context, String webUrl, String title, String description,
                                        String imageUrl, final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 缩略图加载完（或失败）后再发送
        x.image().loadDrawable(imageUrl, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                if (result instanceof BitmapDrawable) {
                    // Only bitmap drawables yield a thumbnail; any other drawable type is shared
                    // without one.
                    msg.setThumbImage(Bitmap.createScaledBitmap(((BitmapDrawable) result).getBitmap(),
                            THUMB_SIZE, THUMB_SIZE, true));
                }
                sendMessage(context, msg, "webpage", scene);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed image load still shares, just without a thumbnail.
                sendMessage(context, msg, "webpage", scene);
            }

            // A cancelled load sends nothing.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 分享文字
     *
     * @param scene 0:微信好友 1:朋友圈
     */
    public static void shareTextToWx(Context context, String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        sendMessage(context, msg, "text", scene);
    }

    /**
     * 用服务端返回的预支付参数调起微信支付
     */
    public static void weChatPay(Context context, WXpayItem item) {
        // Every field is copied as given by the server item; the client computes no signature
        // itself.
        PayReq req = new PayReq();
        req.appId = item.getAppid();
        req.partnerId = item.getPartnerid();
        req.prepayId = item.getPrepayid();
        req.packageValue = item.getPackageValue();
        req.nonceStr = item.getNoncestr();
        req.timeStamp = item.getTimestamp();
        req.sign = item.getSign();
        send(context, req);
    }

    private static void sendMessage(Context context, WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type name followed by the millisecond clock, so it differs
        // from one request to the next.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Scene 1 selects the timeline; every other value, not only 0, goes to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(context, req);
    }

    /**
     * 未安装微信时提示；请求仍交给SDK，由其经Entry页面回复取消，调用方流程照常结束
     */
    private static void send(Context context, BaseReq req) {
        if (!NSBApplication.wxapi.isWXAppInstalled()) {
            ToastUtils.show(context, "您还未安装微信客户端");
        }
        NSBApplication.wxapi.sendReq(req);
    }
}
