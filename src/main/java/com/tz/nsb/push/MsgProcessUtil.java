/*
 * Parses a push payload into a MessagePushModel and then acts on it: it opens an in-app screen
 * chosen by an action code, hands the message to the foreground screen's Handler, or cold-launches
 * the app when no activity is tracked. The outer JSON carries the real message as a JSON string
 * under "data", and getData reads that string key by key. process branches on isShow and msgType,
 * then calls one of the two dispatch overloads, which map msgActionType codes to Activities using
 * either a parsed Map or a raw JSON string. processDialog and processMsg route messages built by
 * BundleUtil to the top BaseActivity or BaseFragmentActivity. processCMS handles a separate
 * openType/data pair. The class has no fields, so every decision depends on AppManager's activity
 * stack at the moment of the call.
 */
package com.tz.nsb.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.app.AppManager;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.ui.acct.CouponDeliveryActivity;
import com.tz.nsb.ui.acct.MyBillListActivity;
import com.tz.nsb.ui.acct.OrderDeliveryActivity;
import com.tz.nsb.ui.acct.ShoperOrderDeliveryActivity;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.ui.orderplatform.OrderGoodDetailActivity;
import com.tz.nsb.ui.shop.OrderReFundDetailActivity;
import com.tz.nsb.utils.BundleUtil;
import com.tz.nsb.utils.FastJsonUtil;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;

import java.util.Map;

/**
 * 信息处理类
 *
 */
@SuppressLint("ParserError")
public class MsgProcessUtil {

    /**
     * 消息处理
     * @param context       信息上下文
     * @param msg           消息对象
     * @param goHome        未使用
     * @param activityNewTask 是否单独启动新的任务
     */
    public static void process(Context context,String msg,boolean goHome,boolean activityNewTask){


        // Null or empty payloads are dropped before any JSON parsing, so nothing is logged for
        // them.
        if (msg == null || "".equals(msg) ){
            return;
        }

        MessagePushModel data;
        try {


            // The payload is an envelope whose "data" value is itself a JSON string. If that value
            // is not a String, the cast throws, and the catch below logs the error and returns.
            Map<?, ?> dataMap = JsonUtil.jsonToMap(msg);
            msg = (String) dataMap.get("data");

            // getData returns null when "data" is missing or empty, and processing then ends
            // silently.
            data = getData(msg);
            if (data == null ){
                return;
            }
        }catch (Exception e){
            // By this point msg may already hold the inner "data" string rather than the envelope,
            // depending on which step threw.
            LogUtils.D("NSB02-msg","解析错误：" + msg);
            return;
        }

        // A positive tracked-activity count is treated as "UI is running". When the count is zero,
        // the message is not dispatched here; it is forwarded to a fresh launch of the app
        // instead.
        if (AppManager.getInstance().getActivitySize() > 0){
            // isShow "0" sends the message to the foreground screen through processDialog. Any
            // other value, including null, navigates directly.
            if (!"0".equals(data.getIsShow())) {

                // msgType "3" and "8" both open the message list filtered by that same type. Every
                // other type dispatches on msgActionType instead.
                if ("3".equals(data.getMsgType())){
                    MsgListActivity.startActivity(context,data.getMsgType());
                }else if("8".equals(data.getMsgType())){
                    MsgListActivity.startActivity(context,data.getMsgType());
                }else{
                    // This resolves to the Map overload, because getMsgActionPara carries the map
                    // built in getData.
                    process(context, data.getMsgActionType(), data.getMsgActionPara(), activityNewTask);
                }
            } else{
                processDialog(data);
            }
        }else{

            // The package's own launcher intent is used so that startup runs through the normal
            // entry activity.
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.tz.nsb");
            // NEW_TASK lets the start work from a non-Activity context. RESET_TASK_IF_NEEDED
            // brings an existing task back to its launch state.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            // The inner "data" JSON, not the envelope, is handed over under "content", wrapped in
            // a Bundle extra named "notity", for the launched activity to process.
            bundle.putString("content", msg);
            launchIntent.putExtra("notity", bundle);
            context.startActivity(launchIntent);
        }

    }


    /**
     * Each known key is read from the inner JSON with JsonUtil.getJsonValue. isShow is always set,
     * possibly to null. Every other setter is skipped when its key is absent. Every value is cast
     * to String, so a numeric or boolean JSON value throws ClassCastException, which both process
     * and processMsg catch and log.
     */
    public static MessagePushModel getData(String msg){
        // Returning null here is the "nothing to do" signal that both callers check for.
        if (msg == null || msg.isEmpty()){
            return null;
        }
        MessagePushModel message = new MessagePushModel();
        message.setIsShow((String) JsonUtil.getJsonValue(msg,"isShow"));

        if (JsonUtil.getJsonValue(msg,"msgActionType")!=null){
            message.setMsgActionType((String) JsonUtil.getJsonValue(msg,"msgActionType"));
        }

        if (JsonUtil.getJsonValue(msg,"content")!=null){
            message.setContent((String) JsonUtil.getJsonValue(msg,"content"));
        }

        if (JsonUtil.getJsonValue(msg,"title")!=null){
            message.setTitle((String) JsonUtil.getJsonValue(msg,"title"));
        }

        if (JsonUtil.getJsonValue(msg,"msgType")!=null){
            message.setMsgType((String) JsonUtil.getJsonValue(msg,"msgType"));
        }
        if (JsonUtil.getJsonValue(msg,"messageId")!=null){
            message.setMessageId((String) JsonUtil.getJsonValue(msg,"messageId"));
        }
        if (JsonUtil.getJsonValue(msg,"callBackUrl")!=null){
            message.setCallBackUrl((String) JsonUtil.getJsonValue(msg,"callBackUrl"));
        }

        if (JsonUtil.getJsonValue(msg,"msgActionPara")!=null){

            // msgActionPara arrives as a nested JSON string, not an object, so it is parsed a
            // second time into a map. The unchecked cast assumes string keys.
            Map<String,Object> msgpara = (Map<String, Object>)
                    JsonUtil.jsonToMap((String) JsonUtil.getJsonValue(msg, "msgActionPara"));
            message.setMsgActionPara(msgpara);
        }
        return message;
    }



    /**
     * 消息动作处理（map形式 ）
     * @param context
     * @param msgActionType       动作类型
     * @param msgActionPara       动作参数（K-V结构）
     * @param activityNewTask     是否开新任务跳转
     */
    public static void process(Context context, String msgActionType, Map<String,Object> msgActionPara, boolean activityNewTask){
        // Action types "0", "1", "35" and "36" take no action in this overload. Branches that read
        // msgActionPara need a non-null map, otherwise get throws NullPointerException.
        if ("0".equals(msgActionType) || "1".equals(msgActionType)){

        }else if ("2".equals(msgActionType)){

            Object urlObj = msgActionPara.get("url");
            if (urlObj != null) {

                Object titleObj = msgActionPara.get("title");
                // This default title is used when the parameters carry no "title".
                String title = "农商宝";
                if (titleObj != null) {
                    title = msgActionPara.get("title").toString();
                }

                WebHtmlActivity.startActivity(context, urlObj.toString(), title, true);
            }

        }else if("31".equals(msgActionType)){

            Object goodidObj = msgActionPara.get("goodid");
            if (goodidObj != null ){
                // toString then parseInt accepts either an Integer or a numeric String, so 1024
                // and "1024" both open goods 1024. Non-numeric text throws NumberFormatException.
                GoodDetailActivity.startActivity(context, Integer.parseInt(goodidObj.toString()), true);
            }

        }else if("32".equals(msgActionType)){

            Object shopidObj = msgActionPara.get("shopid");
            if (shopidObj != null ){
                ShopDetailActivity.startActivity(context,Integer.parseInt(shopidObj.toString()), true);
            }
        }else if("33".equals(msgActionType)){
            Object storeIdObj = msgActionPara.get("id");
        }else if("34".equals(msgActionType)){

            // The cast requires orderSN to be a String in the map. Only a null value is rejected
            // here, not an empty one.
            String orderid = (String) msgActionPara.get("orderSN");
            if(orderid != null){

                String role = (String) msgActionPara.get("role");
                String type = (String) msgActionPara.get("type");
                // role "0" opens OrderDeliveryActivity and role "1" opens
                // ShoperOrderDeliveryActivity. Any other role, or a missing role, opens nothing.
                if ("0".equals(role)){
                    Intent intent = new Intent(context, OrderDeliveryActivity.class);
                    intent.putExtra("orderSN", orderid);
                    // NEW_TASK is required because the context may be a receiver or application
                    // context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if("1".equals(role)){
                    Intent intent = new Intent(context, ShoperOrderDeliveryActivity.class);
                    intent.putExtra("orderSN", orderid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        }else if("35".equals(msgActionType)){

        }else if("36".equals(msgActionType)){

        }else if("37".equals(msgActionType)){

            Intent intent = new Intent(context, MyBillListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if("4".equals(msgActionType)){

            // The message list always opens with the fixed type "9", whatever the parameters
            // contain.
            MsgListActivity.startActivity(context, "9");
        }else if("5".equals(msgActionType)){
            //消息=聊天

            String userId = (String) msgActionPara.get("userId");
            // The package name is passed as the uid argument. userId must be a numeric String,
            // because parseInt throws on null or on non-digits.
            String uid = context.getApplicationInfo().packageName;
            ImUtil.getInstall().chat(context,uid,Integer.parseInt(userId),null,false);

        }else if("6".equals(msgActionType)){
            //订单详情(售后情况)

            String orderId = (String) msgActionPara.get("orderSN");
            // The variable and key names cross over. rightsState holds "refundState" and is sent
            // as the extra "refundstate". rightstate holds "rightsState" and is sent as
            // "rightstate".
            String role = (String) msgActionPara.get("role");
            String type = (String) msgActionPara.get("type");
            String rightsState = (String) msgActionPara.get("refundState");
            String rightstate = (String) msgActionPara.get("rightsState");

            // All four values must be present, otherwise no screen opens.
            if(null != orderId && null != role && null != rightstate && null != rightsState){

                Intent intent = new Intent(context, OrderReFundDetailActivity.class);
                intent.putExtra("orderSN", orderId);
                intent.putExtra("refundstate", rightsState);
                intent.putExtra("role",role);
                intent.putExtra("rightstate",rightstate);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }


        }else if("7".equals(msgActionType)){



            String goodid = (String) msgActionPara.get("goodsId");
            String role = (String) msgActionPara.get("role");
            String type = (String) msgActionPara.get("type");

            // A missing or empty goodsId opens nothing. Otherwise the comment list always opens
            // with isshoper true, whatever the role is.
            if (goodid != null && !goodid.isEmpty()){

                if ((role != null && !role.isEmpty())){
                    if (role.equals("1")){
                    }
                }

                Intent intent = new Intent(context,GoodsListCommentActivity.class);
                intent.putExtra("goodid",Integer.parseInt(goodid));
                intent.putExtra("isshoper",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 消息处理(字符串)
     * @param context       信息上下文
     * @param msgActionType 消息动作类型
     * @param msgActionPara 消息动作参数
     * @param activityNewTask 是否单独启动新的任务
     */
    public static void process(Context context, String msgActionType, String msgActionPara, boolean activityNewTask){

        // Unlike the Map overload, empty parameters stop here before any action code is checked.
        // So even "37" and "4", which read no parameters, are skipped when msgActionPara is empty.
        if (msgActionPara == null || msgActionPara.isEmpty()){
            return;
        }
        // fastjson returns raw JSON values, so the String casts below need string-typed fields in
        // the JSON.
        JSONObject params = FastJsonUtil.jsonToJsonObj(msgActionPara);

        if ("0".equals(msgActionType) || "1".equals(msgActionType)){
        }else if ("2".equals(msgActionType)){
            //h5类型
            Object urlObj = params.get("url");
            if (urlObj != null) {

                Object titleObj = params.get("title");
                String title = "农商宝";
                if (titleObj != null) {
                    title = params.get("title").toString();
                }

                WebHtmlActivity.startActivity(context, urlObj.toString(), title, true);
            }

        }else if("31".equals(msgActionType)){
            //单品详情
            Object goodidObj = params.get("goodid");
            if (goodidObj != null ){
                GoodDetailActivity.startActivity(context, Integer.parseInt(goodidObj.toString()), true);
            }

        }else if("32".equals(msgActionType)){
            //单店详情
            Object shopidObj = params.get("shopid");
            if (shopidObj != null ){
                ShopDetailActivity.startActivity(context,Integer.parseInt(shopidObj.toString()), true);
            }
        }else if("33".equals(msgActionType)){
            Object storeIdObj = params.get("id");
        }else if("34".equals(msgActionType)){
            //配送详情
            String orderid = (String) params.get("orderSN");
            // This overload also rejects an empty orderSN, while the Map overload checks only for
            // null.
            if(orderid != null && !orderid.isEmpty()){

                String role = (String) params.get("role");
                String type = (String) params.get("type");
                if ("0".equals(role)){
                    Intent intent = new Intent(context, OrderDeliveryActivity.class);
                    intent.putExtra("orderSN", orderid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if("1".equals(role)){
                    Intent intent = new Intent(context, ShoperOrderDeliveryActivity.class);
                    intent.putExtra("orderSN", orderid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }else if("35".equals(msgActionType)){
        }else if("36".equals(msgActionType)){
            //优惠券
            Intent intent = new Intent(context, CouponDeliveryActivity.class);
            // getIntValue yields 0 for a missing key, and getString yields null, so the coupon
            // screen opens even when no ids are sent.
            intent.putExtra("id", params.getIntValue("id"));
            intent.putExtra("discountId", params.getIntValue("discountId"));
            intent.putExtra("discountNo", params.getString("discountNo"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if("37".equals(msgActionType)){
            //账单

            Intent intent = new Intent(context, MyBillListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if("4".equals(msgActionType)){
            //系统消息列表

            MsgListActivity.startActivity(context, "9");
        }else if("5".equals(msgActionType)){
            //消息=聊天
            String userId = (String) params.get("userId");
            // Unlike the Map overload, the nickname is forwarded to the chat. userId still has to
            // parse as an int.
            String nickname = (String) params.get("nickname");
            String uid = context.getApplicationInfo().packageName;
            ImUtil.getInstall().chat(context,uid,Integer.parseInt(userId),nickname,false);
        }else if("6".equals(msgActionType)){
            //订单详情(售后情况)
            String orderId = (String) params.get("orderSN");
            String role = (String) params.get("role");
            String type = (String) params.get("type");

            // The names cross over here in the same way as in the Map overload: the "refundState"
            // value goes out as "refundstate", and the "rightsState" value goes out as
            // "rightstate".
            String rightsState = (String) params.get("refundState");
            String rightstate = (String) params.get("rightsState");
            if(null != orderId && null != role && null != rightstate && null != rightsState){

                Intent intent = new Intent(context, OrderReFundDetailActivity.class);
                intent.putExtra("orderSN", orderId);
                intent.putExtra("refundstate", rightsState);
                intent.putExtra("role",role);
                intent.putExtra("rightstate",rightstate);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }else if("7".equals(msgActionType)){
            //评价列表

            String goodid = (String) params.get("goodsId");
            String role = (String) params.get("role");
            String type = (String) params.get("type");

            if (goodid != null && !goodid.isEmpty()){

                if ((role != null && !role.isEmpty())){
                    if (role.equals("1")){
                    }
                }
                Intent intent = new Intent(context,GoodsListCommentActivity.class);
                intent.putExtra("goodid",Integer.parseInt(goodid));
                intent.putExtra("isshoper",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 消息处理(当前激活对象发送消息)
     * @param data         信息结构
     */
    public static void processDialog(MessagePushModel data){

        // The message is delivered only when the top screen is a BaseActivity or a
        // BaseFragmentActivity. A null top, or any other type, drops it silently. Sending through
        // the screen's Handler lets that screen decide on its own thread how to show the push
        // message built by BundleUtil.getPushMessage.
        if (AppManager.getInstance().getActivitySize() > 0) {

            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity != null) {

                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity._Handler.sendMessage(BundleUtil.getPushMessage(data));

                } else if (activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                    baseFragmentActivity._Handler.sendMessage(BundleUtil.getPushMessage(data));

                }

            }
        }
    }

    /**
     * CMS内容处理
     * @param context
     * @param openType
     * @param data
     */
    public static void processCMS(Context context, String openType, String data){

        // Any null or empty argument aborts, so a CMS entry missing either openType or data does
        // nothing.
        if (context == null || openType == null || "".equals(openType) || data == null || "".equals(data)){
            return;
        }

        // openType "1" and "2" both treat data as a URL and open it with the default title. "3"
        // treats data as JSON naming an in-app target. Other values are ignored.
        if ("1".equals(openType) || "2".equals(openType)){

            //跳转到指定URL
            WebHtmlActivity.startActivity(context, data, "农商宝", false);

        }else if ("3".equals(openType)){

            //跳转到APP内指定界面
            JSONObject jsonObject = FastJsonUtil.jsonToJsonObj(data);

            if (jsonObject != null){
                String action = jsonObject.getString("action");

                if (action != null && !"".equals(action)){

                    // The id is parsed as an int for every action. For example,
                    // {"action":"2","id":"57"} opens shop 57. Action "1" opens goods detail and
                    // action "3" opens order detail. Unknown actions do nothing.
                    if ("1".equals(action)){

                        //单品
                        String id = jsonObject.getString("id");
                        if (id != null && !"".equals(id)){
                            GoodDetailActivity.startActivity(context, Integer.parseInt(id.toString()), true);
                        }

                    }else if ("2".equals(action)) {

                        //单店
                        String id = jsonObject.getString("id");
                        if (id != null && !"".equals(id)){
                            // Unlike the goods branch, the shop screen is started with false as
                            // its flag argument.
                            ShopDetailActivity.startActivity(context, Integer.parseInt(id), false);
                        }

                    }else if ("3".equals(action)) {

                        //订单
                        String id = jsonObject.getString("id");
                        if (id != null && !"".equals(id)){
                            OrderGoodDetailActivity.startActivity(context, Integer.parseInt(id), null);
                        }

                    }
                }
            }
        }
    }


    /**
     * 消息处理
     * @param context       信息上下文
     * @param msg           消息对象
     * @param activityNewTask 是否单独启动新的任务
     */
    public static void processMsg(Context context,String msg,boolean activityNewTask){
        // The envelope parsing is the same as in process, but this method never navigates and
        // never launches the app.
        if (msg == null || "".equals(msg)){
            return ;
        }
        MessagePushModel message;
        try{

            Map<?, ?> dataMap = JsonUtil.jsonToMap(msg);
            msg = (String) dataMap.get("data");
            message = MsgProcessUtil.getData(msg);
            if (message == null){
                return;
            }
        }catch (Exception e){
            LogUtils.D("NSB02-msg","解析错误：" + msg);
            return;
        }
        String isShow = message.getIsShow();
        // When no activity is tracked, the parsed message is discarded.
        if (AppManager.getInstance().getActivitySize() > 0){
            // isShow "0" goes through processDialog as a push message. Any other value is sent to
            // the top screen as a notify message built by BundleUtil.getNotifyMessage.
            if("0".equals(isShow)){

                processDialog(message);

            }else{

                // Both branches reach the top screen's _Handler. Screen types other than the two
                // base classes receive nothing.
                Activity activity = AppManager.getInstance().getTopActivity();
                if (activity != null) {

                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity._Handler.sendMessage(BundleUtil.getNotifyMessage(message));
                    } else if (activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                        baseFragmentActivity._Handler.sendMessage(BundleUtil.getNotifyMessage(message));
                    }
                }
            }
        }
    }



}
