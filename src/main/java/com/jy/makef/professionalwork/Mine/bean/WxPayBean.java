package com.jy.makef.professionalwork.Mine.bean;

/**
 * 微信支付参数model
 */
public class WxPayBean {
}
