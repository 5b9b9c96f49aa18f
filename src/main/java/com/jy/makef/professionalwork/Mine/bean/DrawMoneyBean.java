/*
 * Holds amounts as doubles; RecommendAdapter shows the sum of prizeMoney and wxMoney and passes it
 * on.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class DrawMoneyBean
{
    public String  id;
    public double perPrizeMoney;
    public double prizeMoney;
    public String  userId;
    public double wxMoney;
}
