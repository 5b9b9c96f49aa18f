/*
 * Serializable gift record with ids, giftImg, giftName, giftCounts, giftPrice and vipPrice,
 * giftState, a nickname and headImg, and a mutable selected flag.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;

public class GiftBean implements Serializable{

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
    public boolean selected;
    public double vipPrice;
}
