/*
 * Builds and parses the short "type;id" strings attached to IM messages, and offers helpers that
 * pass a Message to the foreground activity and open an image in an external viewer. getGoodsInfo
 * and getPurchaseInfo build the strings; process splits them and, for the goods type only, opens
 * the product detail screen.
 */
package com.tz.nsb.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.tz.nsb.app.AppManager;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;

public class ImContentUtil {

    /**
     * Type codes form the first field of the encoded string, so changing a value breaks parsing of
     * messages already sent.
     */
    public static final int IM_MSG_T_Goods = 1;

    public static final int IM_MSG_T_Purchase = 2;

    /**
     * 获取商品信息
     * 
     * @param goodsid
     * @return
     */
    public static String getGoodsInfo(int goodsid) {
        StringBuilder builder = new StringBuilder();
        builder.append(IM_MSG_T_Goods).append(";").append(goodsid);
        return builder.toString();
    }

    public static String getPurchaseInfo(int purchaseId) {
        StringBuilder builder = new StringBuilder();
        builder.append(IM_MSG_T_Purchase).append(";").append(purchaseId);
        return builder.toString();
    }

    /**
     * 处理点击消息(图片 或者超链接)
     * 
     * @param content
     */
    public static void process(Context context, String content) {
        if (context != null && content != null && !"".equals(content)) {
            // Exactly two parts are needed: "1;42" opens product 42, while "1;42;x" or "42" is
            // ignored; non-numeric parts make parseInt throw NumberFormatException.
            String[] results = content.split(";");
            if (results.length == 2) {
                int type = Integer.parseInt(results[0]);
                String info = results[1];
                switch (type) {
                    case IM_MSG_T_Goods:
                        GoodDetailActivity.startActivity(context, Integer.parseInt(info), true);
                        break;
                    // Purchase strings reach here and are ignored.
                    default:
                        break;
                }
            }
        }
    }

    public static void handlerContent(Message msg) {
        // The Message goes to the top activity's handler only if it is a BaseActivity or
        // BaseFragmentActivity; otherwise it is dropped.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                BaseActivity _activity = (BaseActivity) activity;
                _activity._Handler.sendMessage(msg);
            } else if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity _activity = (BaseFragmentActivity) activity;
                _activity._Handler.sendMessage(msg);
            }
        }
    }

    public static void openImage(Context context, Uri uri) {
        if (uri != null) {
            // Lets the system choose an image viewer; a null uri does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);
        }
    }
}
