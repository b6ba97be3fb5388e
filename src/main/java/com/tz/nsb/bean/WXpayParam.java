package com.tz.nsb.bean;

/**
 * 微信支付返回对象
 */
public class WXpayParam {
}
