/*
 * Holds one record of a viewer who looked: ids, times, nickname, avatar and price.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class WxLookedBean {

    public String addTime;
    public String createTime;
    public String headImg;
    public String id;
    public String lookUserId;
    public String nickname;
    public double price;
    public double userId;
}
