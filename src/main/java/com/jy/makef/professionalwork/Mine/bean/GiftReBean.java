/*
 * Carries the gift fields of GiftBean, but with price in place of vipPrice and selected, and it is
 * not Serializable.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class GiftReBean
{
    public String   accUserId;
    public String   createTime;
    public int  giftCounts;
    public String   giftId;
    public String   giftImg;
    public String   giftName;
    public double  giftPrice;
    public int      giftState;
    public String   headImg;
    public String   id;
    public String   nickname;
    public String   userId;
    public double price;
}
