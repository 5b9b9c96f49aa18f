/*
 * Holds a result code, user ID, account status and untyped result info.
 */
package com.jy.makef.professionalwork.Message.bean;

public class IMReBean {
    public int ResultCode;
    public String UserID;
    public String AccountStatus;
    public Object ResultInfo;
}
