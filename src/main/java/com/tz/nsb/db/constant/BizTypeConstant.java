/*
 * Holds the type and key strings that address rows in the local BizEntity table, with helpers that
 * build per-page CMS keys and per-user IM keys by putting a prefix before the given code.
 */
package com.tz.nsb.db.constant;

/**
 * Local数据类型和key
 */
public class BizTypeConstant {

    //用户
    public static String Biz_Type_User = "1";
    public static String Key_UserLoginInfo = "K_UC_Login";

    //业务
    public static String Biz_Type_Busi = "2";
    public static String Key_RegionInfoRegion = "K_Region_Data";
    public static String Key_UnitInfoUnit = "K_Unit_Data";


    //CMS
    public static String Biz_Type_CMS = "3";

    public static String getCMSTemplateCode(String pagecode) {
        return "K_CMS_TMP_" + pagecode;
    }

    public static String getCMSDataCode(String pagecode) {
        return "K_CMS_DATA_" + pagecode;
    }

    //IM
    public static String Biz_Type_IM_User = "4";

    /**
     * Example: user id 42 as a String or as an int both give "IM_U_42", so both overloads address
     * the same row.
     */
    public static String getImUserId(String userid) {
        return "IM_U_" + userid;
    }

    public static String getImUserId(int userid) {
        return "IM_U_" + userid;
    }
}
