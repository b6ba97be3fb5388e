/*
 * Defines the string codes for push message actions and a table that maps each message type code
 * to a display name and an icon. Each table entry stores the drawable id as a string at index 1,
 * which getTypeImgResId parses back to an int. Lookups with unknown or null keys return a fallback
 * value instead of failing.
 */
package com.tz.nsb.push;

import com.tz.nsb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息类型
 */
public class MsgConstants {

    public static final String Msg_Action_Other = "1";

    public static final String Msg_Action_Html = "2";

    //自定义消息动作
    public static final String Msg_Action_Notify = "0";

    public static final String Msg_Action_AddFried = "4";

    public static final String Msg_Action_Offline_FriedMsg = "5";

    public static final String Msg_Action_Refund = "6";

    public static final String Msg_Action_Sale_Comments = "7";

    //自定义消息动作 - 应用跳转

    //商品详情
    public static final String Msg_Action_App_Goods = "31";

    //店铺详情
    public static final String Msg_Action_App_Shop = "32";

    //活动
    public static final String Msg_Action_App_Activity = "33";

    //订单详情
    public static final String Msg_Action_App_Order = "34";

    //会员中心
    public static final String Msg_Action_App_Member = "35";

    //优惠券
    public static final String Msg_Action_App_Discount = "36";

    //现金账户
    public static final String Msg_Action_App_Cash = "37";

    private static String Msg_Type_News = "0";

    private static String Msg_Type_Activity = "1";

    private static String Msg_Type_Tixian = "2";

    private static String Msg_Type_zhifu = "3";

    private static String Msg_Type_dingdan = "4";

    private static String Msg_Type_tixing = "5";

    private static String Msg_Type_shdz = "6";

    private static String Msg_Type_xiaofeiyhj = "7";

    private static String Msg_Type_imtixing = "8";

    private static String Msg_Type_other = "9";

    /**
     * Filled once in the static block with ten type codes, "0" to "9"; each entry holds the name
     * at index 0 and the drawable id as text at index 1.
     */
    private static Map<String, String[]> MsgTypeMap = new HashMap<>();

    static {

        MsgTypeMap.put(Msg_Type_News, new String[]{"新闻", String.valueOf(R.drawable.msg_a_news)});

        MsgTypeMap.put(Msg_Type_Activity, new String[]{"活动", String.valueOf(R.drawable.msg_b_activity)});

        MsgTypeMap.put(Msg_Type_Tixian, new String[]{"提现", String.valueOf(R.drawable.msg_c_tixian)});

        MsgTypeMap.put(Msg_Type_zhifu, new String[]{"支付", String.valueOf(R.drawable.msg_d_zhifu)});

        MsgTypeMap.put(Msg_Type_dingdan, new String[]{"订单", String.valueOf(R.drawable.msg_e_dingdan)});

        MsgTypeMap.put(Msg_Type_tixing, new String[]{"提醒", String.valueOf(R.drawable.msg_f_tixing)});

        MsgTypeMap.put(Msg_Type_shdz, new String[]{"对账", String.valueOf(R.drawable.msg_j_shdz)});

        MsgTypeMap.put(Msg_Type_xiaofeiyhj, new String[]{"优惠劵", String.valueOf(R.drawable.msg_h_xiaofeiyhj)});

        MsgTypeMap.put(Msg_Type_imtixing, new String[]{"离线消息", String.valueOf(R.drawable.msg_k_imtixing)});

        // Type "9" reuses the news icon of type "0".
        MsgTypeMap.put(Msg_Type_other, new String[]{"其它", String.valueOf(R.drawable.msg_a_news)});
    }

    public static String getTypeName(String key) {
        String[] vals = MsgTypeMap.get(key);
        // Unknown keys return the same name as type "9".
        return vals == null ? "其它" : vals[0];
    }

    public static int getTypeImgResId(String key) {
        String[] vals = MsgTypeMap.get(key);
        // Unknown keys return add_contacts, which is a different icon from the one type "9" maps
        // to.
        return vals == null ? R.drawable.add_contacts : Integer.parseInt(vals[1]);
    }
}
