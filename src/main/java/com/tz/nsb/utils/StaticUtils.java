/*
 * Holds the app's shared constants and turns server status codes into Chinese display labels. The
 * constants are intent actions, server codes, status values, request codes, storage paths and
 * refund reasons. Each getXxxString method checks its code for null or empty first, then matches
 * it against the constants here and returns the matching label. They differ on unknown input: some
 * return null, some return an empty string, and getRelationSNString returns a generic label.
 * getOrderStateString hands off to getRightStateString when a refund was refused.
 * getRefundReasonString reads the mutable ReasonTexts array, the only non-final state in the
 * class.
 */
package com.tz.nsb.utils;

import android.app.Activity;

/**
 * Every member is static, so callers use the class name directly and no instance holds any state.
 */
public class StaticUtils
{

    public static final String TAG = "StaticUtils";

    /**
     * These strings are intent actions, and a receiver or intent filter only reacts when the
     * action matches the exact text.
     */
    public static final String ACTION_GOTO_CAST = "com.lixin.cast";//跳转到广播
    public static final String ACTION_GOTO_MAIN = "com.tz.nsb.gotomain"; //跳转主页面
    public static final String ACTION_GOTO_GOOD = "com.tz.nsb.gotogood"; //跳转到商品页
    public static final String ACTION_GOTO_CART = "com.tz.nsb.gotocart"; //跳转到购物车

    public static final int REQUEST_PARAM_PAGE = 0;
    public static final int REQUEST_PARAM_ROWS = 15;

    /**
     * The server returns these result codes as strings, so compare them with equals rather than as
     * numbers.
     */
    public static final String REQUEST_CODE_WX_NO_BIND = "119";//微信未绑定
    public static final String REQUEST_CODE_WX_NO_REGISTER = "100";//微信未注册


    public static final String BIZCODE_ADDVAL = "issupportaddval"; //是否支持充值
    public static final String BIZCODE_CASH = "issupportcash"; //是否支持提现
    public static final String BIZCODE_BINDCARD = "issupportbindcard"; //是否支持绑定银行卡


    /**
     * PAY_WAY_YiJiFu and PAY_WAY_BANKCARD share the value "1", so a switch over pay-way strings
     * can list only one of them as a case.
     */
    public static final String PAY_WAY_YiJiFu = "1";
    public static final String PAY_WAY_BANKCARD = "1"; //银行卡支付标志
    public static final String PAY_WAY_WECHAT = "6"; //微信支付标志
    public static final String PAY_WAY_BALANCE = "2"; //余额支付标志
    public static final String PAY_WAY_POVERTYFUND = "3"; //脱贫账户支付标志
    public static final String PAY_WAY_FINANCEFUND = "4"; //理财账户支付标志
    public static final String PAY_WAY_AliPay = "5";

    public static final String RELATIONSN_OrderSN = "1";//订单流水号
    public static final String RELATIONSN_DrawCashSN = "2";//提现流水号
    public static final String RELATIONSN_AddValueSN = "3";//充值流水号

    public static final String BUSICODE_BuyGoods = "10";//购买
    public static final String BUSICODE_AddValue = "20";//充值
    public static final String BUSICODE_DrawCash = "30";//提现
    public static final String BUSICODE_PosConsume = "40"; //POS消费
    public static final String BUSICODE_PosRepeal = "50"; //POS撤销
    public static final String BUSICODE_Refund = "60"; //退款

    /**
     * getAcctInOutString matches these two values; any other code, such as "3", gives null.
     */
    public static final String CURRENTACCTINOUT_IN = "1";//收入
    public static final String CURRENTACCTINOUT_OUT = "2";//支出

    /**
     * Codes "1" to "9" are the cases of getAcctFundTypeString, so a new fund type needs a constant
     * here and a case there.
     */
    public static final String ACCT_GeneralUseFund = "1";//消费账号可用金额
    public static final String ACCT_GeneralUseNotFund = "2";//消费账号未到账金额
    public static final String ACCT_GeneralUseFreezeFund = "3";//消费账号冻结金额
    public static final String ACCT_FinanceUseFund = "4";//理财账号可用金额
    public static final String ACCT_FinanceUseNotFund = "5";//理财账号未到账金额
    public static final String ACCT_FinanceUseFreezeFund = "6";//理财账号冻结金额
    public static final String ACCT_PovertyFund = "7";//扶贫账号可用金额
    public static final String ACCT_PovertyFreezeFund = "8";//扶贫账号冻结金额
    public static final String ACCT_GuaranteeFund = "9";//保证金账号可用金额

    public static final String GOODS_PURCHASE_STATE_ONE = "1";//竞价状态进行中
    public static final String GOODS_PURCHASE_STATE_TWO = "2";//竞价状态已结束

    /**
     * IN_ORDER and NORMAL_ORDER are both 0, so an int switch cannot tell them apart.
     */
    public static final int RECEIPT_ORDER = 2;//收货
    public static final int IN_ORDER = 0;//在途
    public static final int NORMAL_ORDER = 0;//自提
    public static final int PREPAY_ORDER = 1;//预付

    /**
     * The int parameters use -1 for all orders. The string states below add "3" for a failed
     * settlement, which has no int parameter.
     */
    public static final int POVERTY_ORDER_PARAM_ALL = -1;//脱貧 订单状态 全部
    public static final int POVERTY_ORDER_PARAM_NOTPAY = 0;//脱貧 订单状态 未结算
    public static final int POVERTY_ORDER_PARAM_PAYING = 1;//脱貧 订单状态 结算中
    public static final int POVERTY_ORDER_PARAM_PAYED = 2;//脱貧 订单状态 已结算

    /**
     * getPovertyOrderStateString switches on these four strings; anything else maps to an empty
     * string.
     */
    public static final String POVERTY_ORDER_STATE_NOTPAY = "0";//脱貧 订单状态 未结算
    public static final String POVERTY_ORDER_STATE_PAYING = "1"; //脱贫 订单状态 结算中
    public static final String POVERTY_ORDER_STATE_PAYED = "2"; //脱贫 订单状态 已结算
    public static final String POVERTY_ORDER_STATE_PAYFAIL = "3"; //脱贫 订单状态 结算失败

    public static final String POS_Inquire_Type_Consumption = "0";//POS查询流水 类型 消费
    public static final String POS_Inquire_Type_Revocation = "1";//POS查询流水 类型 撤销
    public static final String POS_Inquire_Type_Cash = "2"; //POS查询流水 类型 提现
    public static final String POS_Inquire_Type_Reversal = "3"; //POS查询流水 类型 冲正
    public static final String POS_Inquire_Type_All = "4"; //POS查询流水 类型 全部
    public static final String POS_Inquire_Type_No_Select = "5"; //POS查询流水 类型 未选择

    public static final int Gift_Coupon_Search_All = 0;//礼券查询 全部
    public static final int Gift_Coupon_Search_Use = 1;//礼券查询 已使用
    public static final int Gift_Coupon_Search_No_Use = 2;//礼券查询 未使用
    public static final int Gift_Coupon_Search_Expired = 3;//礼券查询 已过期

    /**
     * Each Chinese duration label pairs by position with a value below, e.g.
     * OFFER_DURATION_THREE_MONTH goes with OFFER_DURATION_VALUE_THREE "3".
     */
    public static final String OFFER_DURATION_WEEKS = "一周"; //有效期  参数  一周
    public static final String OFFER_DURATION_ONE_MONTH = "一个月"; //有效期  参数  一个月
    public static final String OFFER_DURATION_THREE_MONTH = "三个月"; //有效期  参数  三个月
    public static final String OFFER_DURATION_SIX_MONTH = "六个月"; //有效期  参数  六个月

    public static final String OFFER_DURATION_VALUE_ONE = "1"; //有效期值  参数  一周
    public static final String OFFER_DURATION_VALUE_TWO = "2"; //有效期值  参数  一个月
    public static final String OFFER_DURATION_VALUE_THREE = "3"; //有效期值  参数  三个月
    public static final String OFFER_DURATION_VALUE_FOUR = "4"; //有效期值  参数  六个月

    //消息状态
    public static final String Msg_Add_Friend_Agree_No = "2";//拒绝添加好友
    public static final String Msg_Add_Friend_Agree_Yes = "3";//同意添加好友


    /**
     * The first two are display texts and the last two are codes. Per the comments, "1" is spot
     * goods and "0" is futures, so the code order is the reverse of the label order.
     */
    public static final String GOODS_TYPE_NORMAL = "现货";  //商品状态  现货
    public static final String GOODS_TYPE_PREPAY = "期货";  //商品状态  期货
    public static final String GOODS_TYPE_ONE = "1";  //商品状态  现货
    public static final String GOODS_TYPE_ZERO = "0";  //商品状态  期货

    //提现成功 提现 提现失败 状态
    public static final String BRANCH_STATE_SUCCESS = "1";//提现成功
    public static final String BRANCH_STATE_FAIL = "2";//提现失败
    public static final String BRANCH_STATE_NOT_NEED = "3";//不需要提现
    public static final String BRANCH_STATE_NOT = "0";//没有提现 或者已提现 但还未处理

    //动态 媒体信息 处理
    public static final String CMS_MEDIA_TYPE_IMAGE = "1"; //动态 类型 图片
    public static final String CMS_MEDIA_TYPE_TEXT = "2"; //动态 类型 文本
    public static final String CMS_MEDIA_TYPE_VIDEO = "3"; //动态 类型 视频

    //银行卡状态
    public static final String BankcardState_Not = "0";//没绑定
    public static final String BankcardState_Ing = "1";//绑定中
    public static final String BankcardState_Success = "2";//绑定成功
    public static final String BankcardState_Fail = "3";//绑定失败
    public static final String BankcardState_UN_Ing = "4";//解绑中
    public static final String BankcardState_UN_Success = "5";//解绑完成

    //提现 充值状态
    public static final String PAYING = "1";//处理中
    public static final String PAY_SUCCESS = "2";//成功
    public static final String PAY_FAIL = "3";//失败

    //优惠券使用状态搜索
    public static final String Mall_Coupon_Search_Unused = "1";//未使用
    public static final String Mall_Coupon_Search_Used = "3";//已使用
    public static final String Mall_Coupon_Search_Of_Date = "4";//已过期

    //pos机 销售订单状态
    public static final String NOT_PAY = "0";//未结算

    /**
     * Order list filters start at 0 for all orders and rise through the stages of an order.
     */
    public static final int ORDER_PARAM_ALL = 0;//全部
    public static final int ORDER_PARAM_NOTPAY = 1;//待付款
    public static final int ORDER_PARAM_NOTSEND = 2;//待成送货
    public static final int ORDER_PARAM_NOTACCEPT = 3;//待签收
    public static final int ORDER_PARAM_NOTEVALUATE = 4;//待评价

    //未发货列表 处理

    public static final int NOT_SEND = 0;//未发货
    public static final int SENDED = 1;//已发货

    //商城处理
    public static final String MALL_CHANGE_CITY_MARK_NO = "0";//商城切换城市标志 不切换
    public static final String MALL_CHANGE_CITY_MARK_YES = "1";//商城切换城市标志 切换

    public static final String Open_Platform_Type_QQ = "1";//开放平台 QQ
    public static final String Open_Platform_Type_WX = "2";//开放平台 微信
    public static final String Open_Platform_Type_WB = "3";//开放平台 微博

    //增加购物车参数
    public static final String ORDER_CART_STATE_PLUS = "0";//增加
    public static final String ORDER_CART_STATE_LESS = "1";//减少

    //订单处理 订单详情、关闭、取消 处理
    public static final String ORDER_ROLE_BUYER = "0";//买家
    public static final String ORDER_ROLE_SALER = "1";//卖家
    public static final String ORDER_ROLE_SYS = "2";//系统

    //退款申请处理
    public static final String ORDER_NOT_REFUND = "0";//未申请退款
    public static final int ORDER_APPLY_REFUND = 0;//申请退款
    public static final int ORDER_CANCEL_REFUND = 1;//取消退款
    public static final int ORDER_AGREE_REFUND = 3;//同意退款
    public static final int ORDER_REFUSE_REFUND = 4;//拒绝退款
    /**
     * ORDER_REFUNDED is "5", the same value as ORDER_RIGHTSED. Only the field a value came from
     * tells which one it means.
     */
    public static final String ORDER_REFUNDED = "5";//退款完成

    //维权申请处理
    public static final String ORDER_NOT_RIGHTS = "0";//未申请维权
    /**
     * Rights operations 5 to 8 follow refund operations 0 to 4, so together they form one int
     * range. getOperateString's switch compiles only while every value stays distinct.
     */
    public static final int ORDER_APPLY_RIGHTS = 5;//申请维权
    public static final int ORDER_CANCEL_RIGHTS = 6;//取消维权
    public static final int ORDER_AGREE_RIGHTS = 7;//同意维权
    public static final int ORDER_FAIL_RIGHTS = 8;//维权失败
    public static final String ORDER_RIGHTSED = "5";//维权完成

    //退款、维权申请处理

    public static final int ORDER_REMARK_REFUND = 2;//举证留言

    //退款、维权状态处理

    public static final String ORDER_REFUND_APPLY = "1";//退款申请
    public static final String ORDER_REFUND_CANCEL = "2";//取消退款
    public static final String ORDER_REFUND_AGREE = "3";//同意退款
    public static final String ORDER_REFUND_REFUSE = "4";//拒绝退款

    /**
     * These rights values match the literal cases "1" to "4" in getRightStateString. A change here
     * is not picked up there, because that method does not use these constants.
     */
    public static final String ORDER_RIGHTS_APPLY = "1";//申请维权
    public static final String ORDER_RIGHTS_CANCEL = "2";//取消维权
    public static final String ORDER_RIGHTS_AGREE = "3";//同意维权
    public static final String ORDER_RIGHTS_REFUSE = "4";//拒绝维权

    //订单金额参与方式

    public static final int ORDER_FUND_USE_GENERAL = 1;//优先消费账户
    public static final int ORDER_FUND_USE_PREPAY = 2;//优先帮扶账户
    public static final int ORDER_FUND_USE_REMAIN = 3;//优先理财账户


    //添加地址处理
    public static final String REQUEST_PARAM_FLAG_NEW_BUILD = "新建";
    public static final String REQUEST_PARAM_FLAG_EDIT = "编辑";
    public static final String REQUEST_PARAM_FLAG_VALUATE_WAY = "计价方式";

    /**
     * POS order types 0 to 3 are distinct from the POS inquiry strings above, which are a separate
     * code set.
     */
    public static final int ORDER_POS_TYPE_CONSUME = 0;//消费
    public static final int ORDER_POS_TYPE_REVOCATION = 1;//撤销
    public static final int ORDER_POS_TYPE_REVERSE_CONSUME = 2;//反向消费

    public static final int ORDER_POS_TYPE_REVERSE_REVOCATION = 3;//反向撤销


    public static final String ORDER_REFUND_STATE_NOHANDLE = "0";//未处理
    public static final String ORDER_REFUND_STATE_CANCEL = "1";//已取消
    public static final String ORDER_REFUND_STATE_HANDLED = "2";//已处理

    /**
     * Here 0 means the default address and 1 a non-default one, the reverse of a usual true/false
     * flag.
     */
    public static final int ORDER_ADDR_ISDEF_YES = 0;//默认地址
    public static final int ORDER_ADDR_ISDEF_NO = 1;//非默认地址

    /**
     * Read state is a string, "0" for unread and "1" for read.
     */
    public static final String Msg_Is_Read_No = "0";//未读状态

    public static final String Msg_Is_Read_Yes = "1";//已读状态

    //消息添加好友状态

    public static final String ADD_FRIEND_STATE_No = "-1";//未添加状态

    public static final String ADD_FRIEND_STATE_Already = "0";//许可好友状态

    public static final String ADD_FRIEND_STATE_Refuse = "2";//拒绝好友状态

    public static final String ADD_FRIEND_STATE_Agree = "3";//同意好友状态


    /**
     * The Chinese template labels pair with the codes below: weight "1", piece "2", area "3",
     * negotiated price "4", free shipping "0".
     */
    public static final String LOGISTICS_TEMP_TYPE_WEIGHT = "按重量收费";//按重量收费

    public static final String LOGISTICS_TEMP_TYPE_PIECE = "按件收费";//按件收费

    public static final String LOGISTICS_TEMP_TYPE_AREA = "按地区收费";//按地区收费

    public static final String LOGISTICS_TEMP_TYPE_FACE_PRICE = "面议单价";//面议单价

    public static final String LOGISTICS_TEMP_TYPE_MAIL = "包邮";//包邮

    public static final String LOGISTICS_TEMP_TYPE_ONE = "1";//模板类型 一：按重量收费

    public static final String LOGISTICS_TEMP_TYPE_TWO = "2";//模板类型 二：按件收费

    public static final String LOGISTICS_TEMP_TYPE_THREE = "3";//模板类型 三：按地区收费

    public static final String LOGISTICS_TEMP_TYPE_FOUR = "4";//模板类型 四：面议单价

    public static final String LOGISTICS_TEMP_TYPE_ZERO = "0";//模板类型 零：包邮

    /**
     * For template state, "0" means enabled and "1" disabled.
     */
    public static final String LOGISTICS_TEMP_STATE_YES = "0";//模板使用状态  可用

    public static final String LOGISTICS_TEMP_STATE_NO = "1";//模板使用状态 禁用


    //新增地址 地址数据处理
    public static final String KEY_VAULE_PROVINCE_ID = "provinceid";
    public static final String KEY_VAULE_PROVINCE_NAME = "provincename";
    public static final String KEY_VAULE_CITY_ID = "cityid";
    public static final String KEY_VAULE_CITY_NAME = "cityname";
    public static final String KEY_VAULE_AREA_ID = "areaid";
    public static final String KEY_VAULE_AREA_NAME = "areaname";
    public static final String KEY_VAULE_STREET_ID = "streetid";
    public static final String KEY_VAULE_STREET_NAME = "streetname";


    /**
     * getRefundReasonString treats a reason code as an index into this array, with six entries at
     * indexes 0 to 5. It is public and not final, so any code can replace or edit it and change
     * what that method returns.
     */
    public static String[] ReasonTexts ={"买错了","不想买了","商家长时间未发货","商品数量选择错误","无现货", "其他"};

    public static final String ComType_Bank = "1";//公司类型 银行

    public static final String ComType_Logistics = "2";//公司类型 物流


    public static final String COUPON_STATE_PENDING = "1";//券状态 待领取
    public static final String COUPON_STATE_PUBLIC = "2";//券状态 公开券


    /**
     * The server returns this result code as the string "566".
     */
    public static final String RESULT_CODE_LOGISTICS_CITYIDS_REPEAT = "566";//运费模 板升级返回码 升级出错，城市id重复
    /**
     * 常量
     **/

    public static final int RESULT_OK = Activity.RESULT_OK;

    /**
     * The value 0 equals Android's Activity.RESULT_CANCELED, so a cancelled activity also reads as
     * RESULT_FAIL.
     */
    public static final int RESULT_FAIL = 0x0000;

    /**
     * item参数
     **/
    public static final int ITEM_TYPE_NORMAL = 0x124;

    public static final int ITEM_TYPE_CAMERA = 0x123;

    /**
     * activity之间通信的请求码
     **/
    public static final int SEL_CITY_REQUESTCODE = 0x100;//选择城市

    public static final int SEL_OPENED_CITY_REQUESTCODE = 0x115;//选择开通服务的城市

    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x101;
    //拍照
    public static final int REQUEST_CODE_PICK_IMAGE = 0x102;//相册

    public static final int REQUEST_CODE_CROP_IMAGE = 0x103;//裁剪

    public static final int REQUEST_CODE_PROVINCE_CHOOSE = 0x104;//省份

    public static final int REQUEST_CODE_CTIY_CHOOSE = 0x105;//市

    public static final int REQUEST_CODE_EARA_CHOOSE = 0x106;//县区

    public static final int REQUEST_CODE_STREET_CHOOSE = 0x11f;//街道

    public static final int REQUEST_CODE_FRIST_CLASS_CHOOSE = 0x107;//一级

    public static final int REQUEST_CODE_SECOND_CLASS_CHOOSE = 0x108;//二级

    public static final int REQUEST_CODE_LOGISTICS_CHOOSE = 0x109;//物流选择

    public static final int REQUEST_CODE_SCAN = 0x10a;//扫一扫

    public static final int REQUEST_CODE_SEL_ADDR = 0x10b;//查看选择的地址

    public static final int REQUEST_CODE_ADD_ADDR = 0x10c;//添加地址

    public static final int REQUEST_CODE_SEL_BANK = 0x10d;//特约模块返回银行信息

    public static final int REQUEST_CODE_SEL_COMPANY = 0x10e;//特约模块返回公司信息

    public static final int REQUEST_CODE_PUBLISH = 0x10f;//发布演示

    public static final int REQUEST_CODE_SEL_PIC = 0x110;//图片选择页面选图

    public static final int REQUEST_CODE_SEL_BANKCARD = 0x111;

    public static final int REQUEST_CODE_SEL_PAST = 0x112;

    public static final int REQUEST_CODE_SEL_PHONE = 0x113;

    public static final int REQUEST_CODE_SEL_GIFT = 0x114;

    public static final int REQUEST_CODE_SEL_OPTION = 0x116;

    /**
     * 0x104a is 4170 and differs from REQUEST_CODE_PROVINCE_CHOOSE's 0x104 (260), though they look
     * alike.
     */
    public static final int REQUEST_CODE_UNIT_CHOOSE = 0x104a;//选择单位


    /**
     * 缓存目录
     **/
    public static final String LOCAL_TEMP_IMG_DIR = "NSB/pic";

    public static final String LOCAL_TEMP_IMG_FILE_NAME = "temp.jpg";


    /**
     * A scan result is valid when it is 0 and invalid when it is 1.
     */
    public static final int QRCODE_VALID = 0;
    //扫描结果有效
    public static final int QRCODE_UNVALID = 0x1;//结果无效

    //券展示方式
    public static final int COUPON_SHOW_TO_GET = 0x10;  //待领取
    public static final int COUPON_SHOW_EDIT = 0x11;  //编辑
    public static final int COUPON_SHOW_TO_USE = 0x12;  //待使用
    public static final int COUPON_SHOW_TO_OLD = 0x13;  //已过期
    public static final int COUPON_SHOW_TO_SEE = 0x14;  //可查看

    //订单操作参数
    public static final int CANCEL_ORDER = 1; // 取消订单
    public static final int DELETE_ORDER = 2; // 删除订单
    public static final int ACCESSED = 1; // 已到账
    public static final int NOT_ACCESS = 0; // 未到账


    //业务类型名称，未知类型返回null
    public static String getBusicodeString(String code)
    {
        // Stays null for null, empty or unknown codes, e.g. "70" gives null.
        String s = null;
        // A switch on a String throws NullPointerException on null, so the null check has to come
        // before the switch.
        if (code != null && !code.isEmpty())
        {
            switch (code)
            {
                // The case labels are the BUSICODE constants, so "40" gives "POS消费".
                case BUSICODE_BuyGoods:
                    s = "购买";
                    break;
                case BUSICODE_AddValue:
                    s = "充值";
                    break;
                case BUSICODE_DrawCash:
                    s = "提现";
                    break;
                case BUSICODE_PosConsume:
                    s = "POS消费";
                    break;
                case BUSICODE_PosRepeal:
                    s = "POS撤销";
                    break;
                case BUSICODE_Refund:
                    s = "退款";
                    break;
                default:
                    break;
            }
        }
        return s;
    }

    //收支类型名称
    public static String getAcctInOutString(String code)
    {
        // Starts as null, and only an exact match on "1" or "2" replaces it.
        String s = null;
        // The null check also prevents a NullPointerException from code.equals. Calling
        // CURRENTACCTINOUT_IN.equals(code) would work without it.
        if (code != null && !code.isEmpty())
        {
            if (code.equals(CURRENTACCTINOUT_IN))
            {
                s = "收入";
            }
            else if (code.equals(CURRENTACCTINOUT_OUT))
            {
                s = "支出";
            }
        }
        return s;
    }

    //账户资金类型名称
    public static String getAcctFundTypeString(String currentacct)
    {
        // Null, empty or an unknown code outside "1" to "9" gives null.
        String s = null;
        if (currentacct != null && !currentacct.isEmpty())
        {
            // Example: "7" gives "扶贫账号可用金额", the available amount of the poverty account.
            switch (currentacct)
            {
                case ACCT_GeneralUseFund:
                    s = "消费账号可用金额";
                    break;
                case ACCT_GeneralUseNotFund:
                    s = "消费账号未到账金额";
                    break;
                case ACCT_GeneralUseFreezeFund:
                    s = "消费账号冻结金额";
                    break;
                case ACCT_FinanceUseFund:
                    s = "理财账号可用金额";
                    break;
                case ACCT_FinanceUseNotFund:
                    s = "理财账号未到账金额";
                    break;
                case ACCT_FinanceUseFreezeFund:
                    s = "理财账号冻结金额";
                    break;
                case ACCT_PovertyFund:
                    s = "扶贫账号可用金额";
                    break;
                case ACCT_PovertyFreezeFund:
                    s = "扶贫账号冻结金额 ";
                    break;
                case ACCT_GuaranteeFund:
                    s = "保证金账号可用金额";
                    break;
                default:
                    break;
            }
        }
        return s;
    }

    //关联流水号名称，未知类型返回通用名称
    public static String getRelationSNString(String remark)
    {
        // Unlike most methods here, this one never returns null. A null, empty or unknown remark
        // all give the generic "流水号".
        String s;
        if (remark != null && !remark.isEmpty())
        {
            switch (remark)
            {
                case RELATIONSN_OrderSN:
                    s = "订单流水号";
                    break;
                case RELATIONSN_DrawCashSN:
                    s = "提现流水号";
                    break;
                case RELATIONSN_AddValueSN:
                    s = "充值流水号";
                    break;
                // An unknown remark such as "9" takes this default and gets the same label as a
                // missing one.
                default:
                    s = "流水号";
                    break;
            }
        }
        else
        {
            s = "流水号";
        }
        return s;
    }

    //维权状态名称
    public static String getRightStateString(String state)
    {
        // Null or empty gives null, but any other unmatched value gives the refusal label.
        String s;
        if (state != null && !state.isEmpty())
        {
            // The cases are string literals rather than the ORDER_RIGHTS constants, and "0" and
            // the default give the same text. Example: "7" gives "退款拒绝".
            switch (state)
            {
                case "0":
                    s = "退款拒绝";
                    break;
                case "1":
                    s = "申请维权";
                    break;
                case "2":
                    s = "维权取消";
                    break;
                case "3":
                    s = "维权退款";
                    break;
                case "4":
                    s = "维权失败";
                    break;
                case "5":
                    s = "维权退款完成";
                    break;
                default:
                    s = "退款拒绝";
                    break;
            }
        }
        else
        {
            s = null;
        }
        return s;
    }

    //订单退款状态名称，退款被拒绝时取维权状态
    public static String getOrderStateString(String refundstate, String rightstate)
    {
        // Null stays the result for null, empty, "0" (no refund) or any unknown refund state.
        String s = null;
        if (refundstate != null && !refundstate.isEmpty())
        {
            switch (refundstate)
            {
                case ORDER_REFUND_APPLY:
                    s = "等待商家退款";
                    break;
                case ORDER_REFUND_CANCEL:
                    s = "取消退款";
                    break;
                case ORDER_REFUND_AGREE:
                    s = "退款审核通过";
                    break;
                // A refused refund shows the rights state instead. Example: refundstate "4" with
                // rightstate "3" calls getRightStateString("3") and gives "维权退款". A null
                // rightstate gives null.
                case ORDER_REFUND_REFUSE:
                    s = getRightStateString(rightstate);
                    break;
                case ORDER_REFUNDED:
                    s = "退款完成";
                    break;
                // ORDER_NOT_REFUND falls into the default, so "0" leaves s as null, the same as an
                // unknown code.
                case ORDER_NOT_REFUND:
                default:
                    break;
            }
        }
        return s;
    }

    //退款、维权操作名称
    public static String getOperateString(int operate)
    {
        // The switch takes an int, so no null check is needed. Values outside 0 to 8 give null.
        String s;
        switch (operate)
        {
            case ORDER_APPLY_REFUND:
                s = "申请退款";
                break;
            case ORDER_CANCEL_REFUND:
                s = "取消退款";
                break;
            case ORDER_REMARK_REFUND:
                s = "举证留言";
                break;
            case ORDER_AGREE_REFUND:
                s = "同意退款";
                break;
            case ORDER_REFUSE_REFUND:
                s = "拒绝退款";
                break;
            case ORDER_APPLY_RIGHTS:
                s = "申请维权";
                break;
            case ORDER_CANCEL_RIGHTS:
                s = "取消维权";
                break;
            case ORDER_AGREE_RIGHTS:
                s = "同意维权";
                break;
            case ORDER_FAIL_RIGHTS:
                s = "维权失败";
                break;
            default:
                s = null;
                break;
        }
        return s;
    }

    //订单角色名称
    public static String getRoleString(String role)
    {
        // Null, empty or any code other than "0", "1" or "2" gives null.
        String s = null;
        if (role != null && !role.isEmpty())
        {
            switch (role)
            {
                case ORDER_ROLE_BUYER:
                    s = "买家";
                    break;
                case ORDER_ROLE_SALER:
                    s = "卖家";
                    break;
                case ORDER_ROLE_SYS:
                    s = "系统";
                    break;
                default:
                    break;
            }
        }
        return s;
    }

    //退款原因文字，原因编号无效时返回null
    public static String getRefundReasonString(String reason)
    {
        // The result stays null whenever parsing or indexing fails.
        String s = null;
        if (reason != null && !reason.isEmpty())
        {
            try
            {
                // Integer.valueOf throws NumberFormatException for text such as "abc" or " 1", and
                // the catch below turns that into null.
                int reasoncode = Integer.valueOf(reason);
                // Example: "2" gives ReasonTexts[2], "商家长时间未发货". "6" or "-1" is out of range and
                // throws ArrayIndexOutOfBoundsException, which is also caught.
                s = ReasonTexts[reasoncode];
            }
            catch (Exception e)
            {
            }
        }
        return s;
    }

    //银行卡绑定状态名称
    public static String getCardStateString(String authstate)
    {
        // This method returns an empty string, not null, for null, empty or unknown states, so its
        // result can be shown directly.
        String s;
        if (authstate != null && !authstate.isEmpty())
        {
            // Example: "4" gives "解绑中" (unbinding in progress), and "9" gives "".
            switch (authstate)
            {
                case BankcardState_Not:
                    s = "未绑定";
                    break;
                case BankcardState_Ing:
                    s = "绑定中";
                    break;
                case BankcardState_Success:
                    s = "已绑定";
                    break;
                case BankcardState_Fail:
                    s = "绑定失败";
                    break;
                case BankcardState_UN_Ing:
                    s = "解绑中";
                    break;
                case BankcardState_UN_Success:
                    s = "已解绑";
                    break;
                default:
                    s = "";
                    break;
            }
        }
        else
        {
            s = "";
        }
        return s;
    }

    //脱贫订单结算状态名称
    public static String getPovertyOrderStateString(String state)
    {
        // Like getCardStateString, this falls back to an empty string rather than null.
        String s;
        if (state != null && !state.isEmpty())
        {
            // Example: "3" gives "结算失败" (settlement failed). The int POVERTY_ORDER_PARAM values
            // are not accepted here.
            switch (state)
            {
                case POVERTY_ORDER_STATE_NOTPAY:
                    s = "未结算";
                    break;
                case POVERTY_ORDER_STATE_PAYING:
                    s = "结算中";
                    break;
                case POVERTY_ORDER_STATE_PAYED:
                    s = "已结算";
                    break;
                case POVERTY_ORDER_STATE_PAYFAIL:
                    s = "结算失败";
                    break;
                default:
                    s = "";
                    break;
            }
        }
        else
        {
            s = "";
        }
        return s;
    }

}
