/*
 * Carries the payment serial number, the order number and the WeChat payment parameters to the
 * order-complete page. All three are private, start as null, and have plain getters and setters.
 */
package com.tz.nsb.bean;

/**
 * 下单完成页面传值用实体类
 */
public class PayResultData {
    private String paySN;//支付平台生成的支付单号
    private String orderSN;//订单号
    private WXpayParam jsPayWXResp;//微信支付参数
    public String getPaySN() {
        return paySN;
    }
    public void setPaySN(String paySN) {
        this.paySN = paySN;
    }
    public String getOrderSN() {
        return orderSN;
    }
    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }
    public WXpayParam getJsPayWXResp() {
        return jsPayWXResp;
    }
    public void setJsPayWXResp(WXpayParam jsPayWXResp) {
        this.jsPayWXResp = jsPayWXResp;
    }
    
}
