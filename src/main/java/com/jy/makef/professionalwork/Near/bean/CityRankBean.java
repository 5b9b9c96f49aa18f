/*
 * Plain holder for one city gift-ranking row: gift count, gift money, head image and nickname.
 */
package com.jy.makef.professionalwork.Near.bean;

/**
 * 城市礼物排行
 */

public class CityRankBean  {
    public String id ;
    public int giftNum ;
    public double giftMoney ;
    public String headImg ;
    public String nickname ;

}
